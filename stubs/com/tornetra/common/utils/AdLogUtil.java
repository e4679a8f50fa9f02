// Stand-in for the mediation SDK's logger: writes to the Android log.
package com.tornetra.common.utils;

import android.util.Log;

public class AdLogUtil {

    private static final AdLogUtil INSTANCE = new AdLogUtil();

    public static AdLogUtil Log() {
        return INSTANCE;
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
