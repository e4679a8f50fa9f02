// Stand-in for the InMobi SDK's entry: its settings are not kept; init answers later on the main
// looper, failing for an empty account id.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

public class InMobiSdk {

    public enum LogLevel { NONE, DEBUG }

    private static boolean initialized;

    public static void setLogLevel(LogLevel level) {
    }

    public static void setIsAgeRestricted(boolean restricted) {
    }

    public static void init(Context context, String accountId, JSONObject consentObject, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Error error = TextUtils.isEmpty(accountId) ? new Error("account id is empty") : null;
            initialized = error == null;
            listener.onInitializationComplete(error);
        });
    }

    public static boolean isSDKInitialized() {
        return initialized;
    }
}
