package com.cocos.game.TD;

/**
 * What AdInterstitial tells TDSdk.
 */
public interface DelegateInterstitial {
    /** The interstitial is on screen. */
    void onInterstitialAdStart();

    /** The interstitial could not be shown. */
    void onInterstitialAdFailedEvent();

    /** The interstitial was closed. */
    void onInterstitialAdClose();
}
