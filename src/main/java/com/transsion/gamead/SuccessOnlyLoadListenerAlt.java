/*
 * Offline listener for loadAd's no-connection path. A success sets loadState to 1 and is reported
 * only if the shared flag is still false. Failures never claim the flag, so an online result can
 * still be delivered.
 */
package com.transsion.gamead;

public final class SuccessOnlyLoadListenerAlt implements GameAdLoadListener {
    public final java.util.concurrent.atomic.AtomicBoolean notified;
    public final GameAdLoadListener delegate;

    public SuccessOnlyLoadListenerAlt(java.util.concurrent.atomic.AtomicBoolean notified, GameAdLoadListener delegate) {
        this.notified = notified;
        this.delegate = delegate;
    }

    @Override
    public final void onAdLoaded() {
        if (notified.compareAndSet(false, true)) {
            AdManager.loadState = 1;
            if (delegate != null) {
                delegate.onAdLoaded();
            }
        }
    }

    @Override
    public final void onAdFailedToLoad(int code, String message) {
        // success-only forwarder; ignore failures
    }
}
