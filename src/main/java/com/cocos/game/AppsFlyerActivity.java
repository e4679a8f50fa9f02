/*
 * Wraps the AppsFlyer SDK for the game. Init stores the activity in a static field, sets the
 * customer user id, starts ad-revenue tracking, initializes the library with a conversion listener
 * and registers a purchase-validation listener. After that, start sends the launch, while
 * SendEvent and the static logEvent forward in-app events with the stored activity, so Init has to
 * run before them. Conversion data is reduced to a media source and pushed to ThinkingAnalytics as
 * a user property, and getUUID also reads the stored activity.
 */
package com.cocos.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerInAppPurchaseValidatorListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerActivity {
    /**
     * An instance field, so the static logEvent repeats the same literal instead of reading it.
     */
    private String TAG = "AppsFlyerNativeLib";
    private static AppsFlyerActivity m_instance;
    /**
     * Static so that both the singleton's methods and the static helpers share it; only Init
     * assigns it, and until then every user of it gets null.
     */
    static private Context curActivity;
    /**
     * The same key is handed to both init and start.
     */
    private String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    /**
     * Lazily creates the shared instance on the first call; later calls return that same object.
     */
    public static AppsFlyerActivity getInstance() {
        if(m_instance == null) {
            m_instance = new  AppsFlyerActivity();
        }
        return m_instance;
    }

    /**
     * initialize can throw IllegalStateException; it is caught and only logged, so Init still goes
     * on to set up attribution.
     */
    private void InitAdRevenue(Application application){
        try {
            AppsFlyerAdRevenue.initialize(new AppsFlyerAdRevenue.Builder(application).build());
        } catch (IllegalStateException e) {
            Utils.logDebug(TAG, e.getMessage());
        }
    }

    public void Init(Activity activity, String customer_user_id){
        AppsFlyerLib.getInstance().setCustomerUserId(customer_user_id);
        curActivity = activity;
        InitAdRevenue(activity.getApplication());
        // Each conversion callback logs every attribute, then turns the media source into a single
        // user property.
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                for (String attrName : conversionData.keySet())
                    Utils.logDebug(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
                // A missing media_source key counts as organic, e.g. data without that key
                // produces {"CO_Source":"Organic"}.
                String mediaSource="";
                if(conversionData.containsKey("media_source")){
                    mediaSource = conversionData.get("media_source").toString();
                }else{
                    mediaSource = "Organic";
                }
                try {
                    // A one-key JSON object, serialized to a string because setUserProperty takes
                    // text.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("CO_Source", mediaSource);
                    if(mediaSource!=null){
                        ThinkingAnalytics.setUserProperty(jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onConversionDataFail(String errorMessage) {
                Log.d(TAG, "onConversionDataFail: " + errorMessage);
            }
            @Override
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                for (String attrName : attributionData.keySet())
                    Utils.logDebug(TAG, "onAppOpenAttribution: " + attrName + " = " + attributionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d(TAG, "onAttributionFailure: " + errorMessage);
            }
        };
        // Uses the activity assigned just above as the context, so it must stay after that
        // assignment.
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, conversionDataListener, curActivity);
        AppsFlyerLib.getInstance().enableTCFDataCollection(true);
        // Verbose SDK logging is turned on only when Utils.isDebug is set.
        if(Utils.isDebug) {
            AppsFlyerLib.getInstance().setDebugLog(true);
        }

        AppsFlyerInAppPurchaseValidatorListener validatorListener = new AppsFlyerInAppPurchaseValidatorListener() {
            @Override
            public void onValidateInApp() {
                Utils.logDebug(TAG, "Purchase validated successfully");
            }

            @Override
            public void onValidateInAppFailure(String error) {
                Utils.logDebug(TAG, "onValidateInAppFailure called: " + error);
            }
        };
        AppsFlyerLib.getInstance().registerValidatorListener(curActivity, validatorListener);
    }

    /**
     * A null eventValues throws at the toString in the log line, before anything is sent.
     */
    public void SendEvent(String eventName, HashMap<String, Object> eventValues){
        Utils.logDebug(TAG, "eventName:" + eventName + " eventValues:" + eventValues.toString());
        AppsFlyerLib.getInstance().logEvent(curActivity, eventName, eventValues);
    }

    /**
     * Sends the launch with the stored activity and key; success or failure is only logged, and
     * nothing is retried.
     */
    public void start(){
        AppsFlyerLib.getInstance().start(curActivity, AF_DEV_KEY, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                Utils.logDebug(TAG, "Launch sent successfully, got 200 response code from server");
            }

            @Override
            public void onError(int i, @NonNull String s) {
                Utils.logDebug(TAG, "Launch failed to be sent:\n" +
                        "Error code: " + i + "\n"
                        + "Error description: " + s);
            }
        });
    }

    /**
     * Flattens the top-level JSON keys into a map, e.g. '{"level":3}' gives level mapped to the
     * Integer 3, while nested objects stay as JSONObject values. Invalid JSON is caught and
     * printed, and the event is dropped.
     */
    public static void logEvent(String eventName, String eventJson){
        try {
            JSONObject jsonObject = new JSONObject(eventJson);
            Iterator<String> iterator = jsonObject.keys();
            Map<String, Object> hashMap =new HashMap<String,Object>();
            while (iterator.hasNext()){
                String key = iterator.next();
                hashMap.put(key, jsonObject.get(key));
            }
            AppsFlyerRequestListener logListener = new AppsFlyerRequestListener() {
                @Override
                public void onSuccess() {
                    Utils.logDebug("AppsFlyerNativeLib", "Event sent successfully");
                }

                @Override
                public void onError(int i, @NonNull String s) {
                    Utils.logDebug("AppsFlyerNativeLib", "Event failed to be sent:\n" +
                            "Error code: " + i + "\n"
                            + "Error description: " + s);
                }
            };
            AppsFlyerLib.getInstance().logEvent(curActivity, eventName, hashMap, logListener);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps five known error codes to fixed descriptions; any other code falls through to a generic
     * message ending with the code, e.g. 99 gives a text ending in "====>99".
     */
    static String checkEventFailed(int i) {
        switch (i) {
            case 40: {
                return "网络错误：错误说明来自Android";
            }
            case 41: {
                return "没有dev key";
            }
            case 50: {
                return "Status code failure（状态码错误）+ 实际服务器响应码";
            }
            case 10: {
                return "事件超时，检查'minTimeBetweenSessions'参数";
            }
            case 11: {
                return "正在跳过事件，因为启用了'isStopTracking";
            }
            default: {
                return "未知原因，错误代码为 ====>" + i;
            }
        }
    }

    /**
     * Joins ANDROID_ID and Build.SERIAL with no separator. It throws NullPointerException if Init
     * has not yet stored an activity.
     */
    public static String getUUID() {
        return Settings.Secure.getString(curActivity.getContentResolver(), Settings.Secure.ANDROID_ID) + Build.SERIAL;
    }
}
