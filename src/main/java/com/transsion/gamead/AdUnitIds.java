package com.transsion.gamead;

/**
 * Static readers of the per-format unit ids in AppConfig.instance. A null or empty value makes
 * checkPreconditions fail with -80.
 */
public abstract class AdUnitIds {
    public static String getBannerAdUnitId() {
        String appVersion = GameAdManager.appVersion;
        return AppConfig.instance.bannerAdUnitId;
    }

    public static String getInterstitialAdUnitId() {
        String appVersion = GameAdManager.appVersion;
        return AppConfig.instance.interstitialAdUnitId;
    }

    public static String getNativeAdUnitId() {
        String appVersion = GameAdManager.appVersion;
        return AppConfig.instance.nativeAdUnitId;
    }

    public static String getRewardedAdUnitId() {
        String appVersion = GameAdManager.appVersion;
        return AppConfig.instance.rewardedAdUnitId;
    }
}
