package com.cocos.game.TD;

/**
 * What AdBanner tells TDSdk.
 */
public interface DelegateBanner {
    /** The banner is on screen. */
    void onBannerShowEvent();
}
