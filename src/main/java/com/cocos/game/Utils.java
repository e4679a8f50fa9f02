package com.cocos.game;

import android.util.Log;

/**
 * The app's build flags and its debug log. The values are a release build's: no debug logging,
 * and the ad SDK runs in its "release" environment.
 */
public class Utils {
    public static boolean isDebug = false;
    public static String env = "release";

    /** Logs only in a debug build. */
    public static void logDebug(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }
}
