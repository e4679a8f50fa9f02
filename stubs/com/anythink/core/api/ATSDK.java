// Stand-in for TopOn's SDK entry ATSDK: init does nothing. Nothing is fetched; the stand-in ads
// answer without it.
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {

    public static void init(Context context, String appId, String appKey) {
    }
}
