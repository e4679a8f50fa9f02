/*
 * Wraps android.util.Log so that messages print only when a tag is loggable at DEBUG level. Every
 * method except logSecretDebug checks debugEnabled, and logSecretDebug checks secretEnabled; both
 * flags are read when the class loads.
 */
package com.transsion.gamead.proguard;

import android.util.Log;

public abstract class GameAdLog {
    /**
     * Not final, so it can be reassigned at runtime; secretEnabled cannot.
     */
    public static boolean debugEnabled = Log.isLoggable("GameAdLog", Log.DEBUG);
    public static final boolean secretEnabled = Log.isLoggable("GameAdSecretLog", Log.DEBUG);

    public static void logWarn(String tag, String msg) {
        if (debugEnabled) {
            Log.println(Log.WARN, tag, msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (debugEnabled) {
            Log.println(Log.INFO, tag, msg);
        }
    }

    /**
     * Verbose, warn, info and error messages are also gated by the DEBUG loggable check, not by
     * their own level.
     */
    public static void logVerbose(String tag, String msg) {
        if (debugEnabled) {
            Log.println(Log.VERBOSE, tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (debugEnabled) {
            Log.println(Log.ERROR, tag, msg);
        }
    }

    public static void logSecretDebug(String tag, String msg) {
        if (secretEnabled) {
            Log.println(Log.DEBUG, tag, msg);
        }
    }

    public static void logDebug(String tag, String msg) {
        if (debugEnabled) {
            Log.println(Log.DEBUG, tag, msg);
        }
    }
}
