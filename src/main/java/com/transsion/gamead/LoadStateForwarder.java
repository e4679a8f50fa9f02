/*
 * Records the interstitial load outcome in AdManager.loadState before forwarding it to an optional
 * delegate: 1 when loaded, 2 when failed, unchanged for code -50. loadAd uses it when loadState is
 * 0 or 2.
 */
package com.transsion.gamead;

public final class LoadStateForwarder implements GameAdLoadListener {
    public final GameAdLoadListener delegate;

    public LoadStateForwarder(GameAdLoadListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onAdLoaded() {
        AdManager.loadState = 1;
        if (delegate != null) {
            delegate.onAdLoaded();
        }
    }

    @Override
    public final void onAdFailedToLoad(int code, String message) {
        if (code != -50) {
            AdManager.loadState = 2;
        }
        if (delegate != null) {
            delegate.onAdFailedToLoad(code, message);
        }
    }
}
