package com.cocos.game;

import android.util.Log;

import cn.thinkingdata.analytics.ThinkingDataSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's ThinkingData wrapper: user properties and events arrive as JSON and are passed on to
 * the ThinkingData SDK.
 */
public class ThinkingAnalytics {
    private static final String TAG = "ThinkingAnalytics";

    /** Sets the user properties in json, e.g. {"CO_Source":"Organic"}. Malformed JSON is logged and dropped. */
    public static void setUserProperty(String json) {
        try {
            ThinkingDataSdk.getInstance().userSet(new JSONObject(json));
        } catch (JSONException e) {
            Log.w(TAG, "setUserProperty: " + e.getMessage());
        }
    }

    /** Sends the event eventName with its properties. */
    public static void track(String eventName, JSONObject properties) {
        ThinkingDataSdk.getInstance().track(eventName, properties);
    }
}
