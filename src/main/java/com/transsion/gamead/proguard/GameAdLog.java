package com.transsion.gamead.proguard;

import android.util.Log;

public abstract class GameAdLog {
    /**
     * Evaluated once at class load from the DEBUG level of the GameAdLog tag. It gates errors and
     * warnings too.
     */
    public static boolean debugEnabled = Log.isLoggable("GameAdLog", 3);
    /**
     * A separate tag that gates only logSecretDebug; being final, it cannot be switched at
     * runtime.
     */
    public static final boolean secretEnabled = Log.isLoggable("GameAdSecretLog", 3);

    public static void logWarn(String str, String str2) {
        if (debugEnabled) {
            Log.println(5, str, str2);
        }
    }

    public static void logInfo(String str, String str2) {
        if (debugEnabled) {
            Log.println(4, str, str2);
        }
    }

    public static void logVerbose(String str, String str2) {
        if (debugEnabled) {
            Log.println(2, str, str2);
        }
    }

    public static void logError(String str, String str2) {
        if (debugEnabled) {
            Log.println(6, str, str2);
        }
    }

    public static void logSecretDebug(String str, String str2) {
        if (secretEnabled) {
            Log.println(3, str, str2);
        }
    }

    public static void logDebug(String str, String str2) {
        if (debugEnabled) {
            Log.println(3, str, str2);
        }
    }
}
