package com.transsion.gamead;

/**
 * Load result and display callbacks of a banner.
 */
public interface GameAdBannerListener extends GameAdLoadListener {
    void onAdImpression();

    void onAdOpened();

    void onAdClosed();
}
