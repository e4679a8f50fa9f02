// Stand-in for the maker's EncryptSP: the library's key-value store, kept here in plain
// SharedPreferences. Reads before init give the default; writes before init fail.
package com.transsion.gamecore.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class EncryptSP {
    private static SharedPreferences prefs;

    /** Binds to the given app's store; a later init with another app (a new test's) rebinds. */
    public static synchronized void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("game_core_sp", Context.MODE_PRIVATE);
    }

    private static SharedPreferences store() {
        if (prefs == null) {
            throw new IllegalStateException("EncryptSP.init has not been called");
        }
        return prefs;
    }

    public static String getString(String key, String def) {
        return prefs == null ? def : prefs.getString(key, def);
    }

    public static int getInt(String key, int def) {
        return prefs == null ? def : prefs.getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs == null ? def : prefs.getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        store().edit().putBoolean(key, value).apply();
    }

    public static void putString(String key, String value) {
        store().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        store().edit().putInt(key, value).apply();
    }
}
