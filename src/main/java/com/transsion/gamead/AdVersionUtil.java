package com.transsion.gamead;

import android.content.Context;

/**
 * The ad SDK's version, as events report it in ad_ver.
 */
public final class AdVersionUtil {
    public static String getAdVersion(Context context) {
        return BuildConfig.SDK_VERSION_NAME;
    }
}
