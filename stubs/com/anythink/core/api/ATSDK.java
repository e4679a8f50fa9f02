// Stand-in for TopOn's SDK entry ATSDK: init keeps the app id and key it is given. Nothing is
// fetched; the stand-in ads answer without it.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    static Context context;
    static String appId;
    static String appKey;

    public static void init(Context context, String appId, String appKey) {
        ATSDK.context = context.getApplicationContext();
        ATSDK.appId = appId;
        ATSDK.appKey = appKey;
    }
}
