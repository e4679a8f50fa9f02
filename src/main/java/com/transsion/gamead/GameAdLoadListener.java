package com.transsion.gamead;

/**
 * Result of an ad load: loaded, or the error code and message.
 */
public interface GameAdLoadListener {
    void onAdLoaded();

    void onAdFailedToLoad(int code, String message);
}
