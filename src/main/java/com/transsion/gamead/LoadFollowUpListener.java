/*
 * Wraps a caller's listener so each interstitial load outcome triggers another load for the same
 * context. On success it forwards onAdLoaded and reloads with no listener, so the caller hears
 * nothing about the follow-up. On failure it does not pass the error on but retries with the
 * delegate attached, so the caller hears the retry's result instead.
 */
package com.transsion.gamead;

import android.content.Context;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.BaseAdLoader;

public final class LoadFollowUpListener implements GameAdLoadListener {
    public final AdManager adManager;
    public final GameAdLoadListener delegate;
    public final Context context;

    public LoadFollowUpListener(AdManager adManager, GameAdLoadListener delegate, Context context) {
        this.adManager = adManager;
        this.delegate = delegate;
        this.context = context;
    }

    @Override
    public final void onAdLoaded() {
        if (delegate != null) {
            delegate.onAdLoaded();
        }
        BaseAdLoader adLoader = com.transsion.gamead.proguard.AdManager.INSTANCE.getInterstitialAd();
        if (adLoader != null && !adLoader.cancelIfLoading() && !adLoader.notifyLoadedIfReady()) {
            // autoLoad is a global flag. It passes 1 only for the next load once it is set,
            // then is cleared.
            int flag = AdConfigHelper.autoLoad ? 1 : 0;
            adLoader.load(context, null, flag);
            AdConfigHelper.autoLoad = false;
        }
    }

    @Override
    public final void onAdFailedToLoad(int code, String message) {
        // A null interstitial skips the retry, so the failure is never reported.
        BaseAdLoader adLoader = com.transsion.gamead.proguard.AdManager.INSTANCE.getInterstitialAd();
        if (adLoader != null && !adLoader.cancelIfLoading() && !adLoader.notifyLoadedIfReady()) {
            int flag = AdConfigHelper.autoLoad ? 1 : 0;
            adLoader.load(context, delegate, flag);
            AdConfigHelper.autoLoad = false;
        }
    }
}
