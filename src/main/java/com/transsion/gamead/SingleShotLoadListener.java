/*
 * Online half of a shared-flag pair used by AdManager.loadAd when loadState is 1. A success is
 * reported once across all listeners sharing notified and sets loadState to 1. A failure is
 * ignored while an offline ad is loaded; otherwise it sets loadState to 2 and is reported if
 * nothing was reported yet.
 */
package com.transsion.gamead;

import com.transsion.gamead.proguard.PsHolder;

public final class SingleShotLoadListener implements GameAdLoadListener {
    public final java.util.concurrent.atomic.AtomicBoolean notified;
    public final GameAdLoadListener delegate;

    public SingleShotLoadListener(java.util.concurrent.atomic.AtomicBoolean notified, GameAdLoadListener delegate) {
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
        boolean offlineLoaded = PsHolder.psHelper.offlineAdManager.loaded;
        if (!offlineLoaded) {
            AdManager.loadState = 2;
            if (notified.compareAndSet(false, true) && delegate != null) {
                delegate.onAdFailedToLoad(code, message);
            }
        }
    }
}
