package com.transsion.gamead;

/**
 * Static readers of the per-format unit ids in AdRuntimeConfig.gameAdManager. A null or empty value makes
 * checkPreconditions fail with -80.
 */
public abstract class AdUnitIds {
    public static String getAppOpenAdUnitId() {
        return AdRuntimeConfig.gameAdManager.appOpenUnitId;
    }

    public static String getInterstitialAdUnitId() {
        return AdRuntimeConfig.gameAdManager.interstitialUnitId;
    }

    public static String getNativeAdUnitId() {
        return AdRuntimeConfig.gameAdManager.nativeUnitId;
    }

    public static String getRewardedAdUnitId() {
        return AdRuntimeConfig.gameAdManager.rewardUnitId;
    }
}
