/*
 * Loads and shows an InMobi interstitial for the mediation layer. The executor set by setExecutor
 * receives every outcome: load results from InMobiInit and Events, show errors from show, and
 * impression, click and dismiss from Events. Subclasses change the events by overriding
 * createListener, which load calls once for each new interstitial. show needs an earlier load to
 * have built a ready interstitial.
 */
package com.tornetra.inmobi;

import android.app.Activity;
import android.content.Context;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.tornetra.common.base.BaseAd;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;

/**
 * InMobi interstitial. It reports to the mediation executor that InMobiFactory wraps it in.
 */
public class InMobiInterstitialAd {

    protected final Context mContext;
    protected final Network mNetwork;
    /**
     * Protected so InMobiRewardAd's listener can cast it to a video executor and call onReward.
     */
    protected BaseAd executor;
    private InMobiInterstitial interstitial;

    public InMobiInterstitialAd(Context context, Network network) {
        mContext = context;
        mNetwork = network;
    }

    public void setExecutor(BaseAd executor) {
        this.executor = executor;
    }

    public void load() {
        InMobiInit.initThen(mContext, mNetwork, executor, placementId -> {
            // createListener is called here, so a subclass override applies to each interstitial
            // that load builds.
            interstitial = new InMobiInterstitial(mContext, placementId, createListener());
            interstitial.load();
        });
    }

    /**
     * Without a ready ad the show fails with ERROR_SHOW_EXCEPTION; an expired one with
     * ERROR_FILL_FAILED_WiTH_EXPIRED.
     */
    public void show(Activity activity) {
        // The ready check runs before the expiry check, so a missing or unready ad never reports
        // expiry.
        if (interstitial == null || !interstitial.isReady()) {
            executor.onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
            return;
        }
        if (executor.isExpired()) {
            executor.onAdShowError(TAdErrorCode.ERROR_FILL_FAILED_WiTH_EXPIRED);
            return;
        }
        interstitial.show(activity);
    }

    public void destroy() {
        // Only drops the reference; show then fails with ERROR_SHOW_EXCEPTION until the next load.
        interstitial = null;
    }

    protected InterstitialAdEventListener createListener() {
        return new Events();
    }

    protected class Events extends InterstitialAdEventListener {
        @Override
        public void onAdLoadSucceeded(InMobiInterstitial ad) {
            executor.adLoaded();
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
            executor.adFailedToLoad(InMobiInit.toError(status));
        }

        @Override
        public void onAdImpression(InMobiInterstitial ad) {
            executor.adImpression(null);
        }

        @Override
        public void onAdClicked(InMobiInterstitial ad) {
            executor.adClicked(null);
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            // A display failure reports the same code as showing without a ready ad.
            executor.onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
        }

        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            executor.adClosed();
        }
    }
}
