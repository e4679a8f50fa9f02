/*
 * Sends a one-off analytics event built from plain strings and adds the app key when one can be
 * read.
 */
package com.transsion.gamead.proguard;

import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamecore.GameCoreInitializer;

public abstract class AnalyticsReporter {

    public static void reportEvent(String target, String action, String result, String value) {
        Bundle params = new Bundle();
        params.putString("target", target);
        params.putString("action", action);
        // A null or empty result or value is left out of the bundle rather than sent as an empty
        // string.
        if (!TextUtils.isEmpty(result)) {
            params.putString("result", result);
        }
        if (!TextUtils.isEmpty(value)) {
            params.putString("value", value);
        }
        // Any exception while reading the app key is ignored, so the event is still sent, just
        // without app_key.
        try {
            String appKey = GameCoreInitializer.get().appKey;
            params.putString("app_key", appKey);
        } catch (Exception ignored) {}
        TrackSdk.trackTrigger(params);
    }

}
