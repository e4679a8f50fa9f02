package com.transsion.gamead.proguard;

import com.transsion.gamead.AdRuntimeConfig;

/**
 * Banner event params. The no-arg form takes its value from the banner unit id in AdRuntimeConfig.gameAdManager.
 */
public final class BannerBundle extends AdEventBuilder {
    public BannerBundle(String adUnitId) {
        this.params.putString("target", "banner");
        this.params.putString("value", adUnitId);
    }

    public BannerBundle() {
        this.params.putString("target", "banner");
        this.params.putString("value", AdRuntimeConfig.gameAdManager.bannerUnitId);
    }
}
