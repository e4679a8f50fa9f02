/*
 * Reads the static Boolean isPure field of PublicConfigs by reflection and answers false when the
 * lookup or the read throws for any reason.
 */
package com.transsion.game.analytics;

import android.util.Log;

import com.transsion.gamead.PublicConfigs;

import java.lang.reflect.Field;

import track.SdkLogger;

public class ReflexUtils {
    private static final String TAG = "GAD_Analytics";

    public static boolean isPure() {
        try {
            Field field = PublicConfigs.class.getField("isPure");
            // A null value fails unboxing and also lands in the catch.
            return (Boolean) field.get(PublicConfigs.class);
        } catch (Exception e) {
            if (SdkLogger.enabled) {
                Log.e(TAG, "Can not find game ad version.");
            }
            return false;
        }
    }
}
