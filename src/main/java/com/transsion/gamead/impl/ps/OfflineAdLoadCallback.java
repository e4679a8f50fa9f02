/*
 * Load listener for the delayed offline ad retry. Whether that load succeeds or fails, it cancels
 * the provider's delayedLoadFuture and sets it to null, so a later throttled loadOfflineAd call in
 * PsAdProvider can schedule a fresh retry.
 */
package com.transsion.gamead.impl.ps;

import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.proguard.GameAdLog;

public final class OfflineAdLoadCallback implements GameAdLoadListener {
    public final OfflineAdRequestTask owner;

    public OfflineAdLoadCallback(OfflineAdRequestTask requestTask) {
        this.owner = requestTask;
    }

    @Override
    public final void onAdLoaded() {
        GameAdLog.logSecretDebug("GAD_Interstitial", "After delay time,offline ad had loaded.");
        PsAdProvider adProvider = owner.provider;
        // The null check keeps a second result from cancelling again; cancel(true) interrupts the
        // scheduled task if it is still running.
        if (adProvider.delayedLoadFuture != null) {
            adProvider.delayedLoadFuture.cancel(true);
            adProvider.delayedLoadFuture = null;
        }
    }

    @Override
    public final void onAdFailedToLoad(int errorCode, String message) {
        GameAdLog.logSecretDebug("GAD_Interstitial", "After delay time,offline ad had failed.");
        PsAdProvider adProvider = owner.provider;
        // The same cleanup as onAdLoaded, so a failed retry also frees the slot for a new one.
        if (adProvider.delayedLoadFuture != null) {
            adProvider.delayedLoadFuture.cancel(true);
            adProvider.delayedLoadFuture = null;
        }
    }
}
