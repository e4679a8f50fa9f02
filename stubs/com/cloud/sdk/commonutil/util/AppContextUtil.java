// Stand-in for the ad SDKs' common utility giving the application context (the one ContextHolder holds).
package com.cloud.sdk.commonutil.util;

import android.content.Context;

public class AppContextUtil {

    public static Context getContext() {
        return ContextHolder.getContext();
    }
}
