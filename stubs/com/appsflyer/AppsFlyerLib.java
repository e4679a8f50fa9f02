// Stand-in for the AppsFlyer SDK: no network. It keeps the customer user id and the conversion
// listener it is given, and logs init, start and each event; start answers
// through the request listener (error 41 without a dev key) and then delivers the conversion data
// of an organic install (empty: no media source) to the conversion listener; logEvent records the event in `sent` and
// answers onSuccess. Answers come later on the main looper, as the real SDK's do.
package com.appsflyer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    /** Each event sent, as "name {values}", in order. */
    public final List<String> sent = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String customerUserId;
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.conversionListener = listener;
        Log.i(TAG, "init, customer user id " + customerUserId);
    }

    public void enableTCFDataCollection(boolean enable) {
    }

    public void setDebugLog(boolean enable) {
    }

    public void registerValidatorListener(Context context, AppsFlyerInAppPurchaseValidatorListener listener) {
    }

    public void start(Context context, String devKey, AppsFlyerRequestListener listener) {
        Log.i(TAG, "start");
        handler.post(() -> {
            if (devKey == null || devKey.isEmpty()) {
                if (listener != null) {
                    listener.onError(41, "No dev key");
                }
                return;
            }
            if (listener != null) {
                listener.onSuccess();
            }
            if (conversionListener != null) {
                conversionListener.onConversionDataSuccess(new HashMap<>());
            }
        });
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        logEvent(context, eventName, eventValues, null);
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues,
                         AppsFlyerRequestListener listener) {
        String event = eventName + " " + eventValues;
        sent.add(event);
        Log.i(TAG, "logEvent " + event);
        if (listener != null) {
            handler.post(listener::onSuccess);
        }
    }
}
