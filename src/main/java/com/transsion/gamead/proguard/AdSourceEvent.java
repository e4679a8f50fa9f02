/*
 * Builds the parameter bundles for four SDK lifecycle analytics events, one per constructor, each
 * tagged with target gamead, version_type 1 and its own action. The initComplete constructor also
 * has side effects: it reads and bumps a persisted counter, and it pulls the ad source and config
 * origin from AdConfigHelper.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamecore.util.EncryptSP;

public final class AdSourceEvent extends AnalyticsBundle {
    public AdSourceEvent(int adSourceType) {
        params.putString("target", "gamead");
        params.putInt("version_type", 1);
        params.putString("action", "adSourceStart");
        params.putInt("adSourceType", adSourceType);
    }

    public AdSourceEvent(int result, long consume, String message) {
        params.putString("target", "gamead");
        params.putInt("version_type", 1);
        params.putString("action", "preloadHs");
        params.putLong("consume", consume);
        params.putInt("result", result);
        params.putString("message", message);
    }

    public AdSourceEvent(long consume, int adSourceType, int initTimes, int result) {
        params.putString("target", "gamead");
        params.putInt("version_type", 1);
        params.putString("action", "adSourceInit");
        params.putLong("consume", consume);
        params.putInt("initTimes", initTimes);
        params.putInt("adSourceType", adSourceType);
        params.putInt("result", result);
    }

    public AdSourceEvent(long consume, int firstLaunch, boolean initResult, long adSourceConsume) {
        params.putString("target", "gamead");
        params.putInt("version_type", 1);
        params.putString("action", "initComplete");
        params.putInt("firstLaunch", firstLaunch);
        params.putLong("consume", consume);
        // Persisted counter of completed initializations
        int initCompleteTime = EncryptSP.getInt("init_time", 0) + 1;
        // Each construction increments and stores the counter, so building this event twice counts
        // two completions.
        EncryptSP.putInt("init_time", initCompleteTime);
        params.putInt("initCompleteTime", initCompleteTime);
        params.putLong("adSourceConsumeTime", adSourceConsume);
        // SDK time is total time minus the ad source's share. For consume 1200 and adSourceConsume
        // 800 this records 400. Nothing clamps it, so a larger adSourceConsume gives a negative
        // value.
        params.putLong("sdkConsumeTime", consume - adSourceConsume);
        int adSource = AdConfigHelper.getAdSource();
        // When the configured ad source is 3, initResult is reported as true whatever the caller
        // passed.
        if (adSource == 3) {
            params.putBoolean("initResult", true);
        } else {
            params.putBoolean("initResult", initResult);
        }
        params.putInt("adSourceType", adSource);
        // When nothing has been stored under preload_hs, -401 is reported.
        params.putInt("preloadHsState", EncryptSP.getInt("preload_hs", -401));
        params.putInt("configFrom", AdConfigHelper.configFrom);
    }
}
