/*
 * Loads and shows an interstitial through the TopOn (AnyThink) SDK as one network behind
 * BaseInterstitialAd. setLoadListener stores the app listener and makes a
 * TopOnInterstitialListener, which startLoad attaches to a freshly created ATInterstitial before
 * loading. The listener then updates showing, context-driven reloads and tracking, and clears
 * interstitial on video errors. releaseAd detaches the listener and drops both references.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.anythink.interstitial.api.ATInterstitial;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.adconfig.AdConfigHelper;

/**
 * Top on interstitial ad implementation.
 */
public final class TopOnInterstitialAd extends BaseInterstitialAd {

    /**
     * Replaced on every load; cleared by releaseAd and by the listener on a video error.
     */
    public ATInterstitial interstitial;
    /**
     * Null until setLoadListener has run, in which case startLoad attaches a null listener.
     */
    public TopOnInterstitialListener adListener;

    @Override
    public final void setLoadListener(GameAdLoadListener loadListener) {
        this.loadListener = loadListener;
        // A fresh listener per call; startLoad attaches whichever listener is current.
        adListener = new TopOnInterstitialListener(TopOnInterstitialAd.this);
    }

    @Override
    public final void show(Activity activity) {
        GameAdLog.logDebug("GAD_Interstitial", "Call show interstitial ad by top on, the ad unit = "
                + AdUnitIds.getInterstitialAdUnitId());
        // interstitial is used directly, so callers check isReady first; the show call is tracked
        // after show is invoked.
        interstitial.show(activity);
        TrackSdk.trackTrigger(stateManager.callShow()
                .params);
    }

    @Override
    public final String getNetworkName() {
        return "TopOn";
    }

    @Override
    public final boolean isReady() {
        // Both checks are needed: the object exists right after startLoad, but isAdReady is true
        // only after loading finishes.
        return interstitial != null && interstitial.isAdReady();
    }

    @Override
    public final void releaseAd() {

        if (interstitial != null) {
            // The SDK listener is detached before the references are dropped, so late callbacks do
            // not reach this object.
            interstitial.setAdListener(null);
        }

        adListener = null;
        interstitial = null;
        GameAdLog.logDebug("GAD_Interstitial", "Interstitial was destroy by top on.");
    }

    @Override
    public final boolean isShowing() {
        // The flag is written by TopOnInterstitialListener on show, close, video start and video
        // error.
        return showing;
    }

    @Override
    public final void startLoad() {
        boolean contextOk = checkContext();
        if (!contextOk) {
            return;
        }
        final String interstitialAdUnitId = AdUnitIds.getInterstitialAdUnitId();
        GameAdLog.logDebug("GAD_Interstitial", "Call load interstitial ad by top on , " +
                "the ad unit = " + interstitialAdUnitId);
        interstitial = new ATInterstitial(context.getApplicationContext(), interstitialAdUnitId);
        // Attached before load so the load result reaches the listener.
        interstitial.setAdListener(adListener);
        interstitial.load();
        TrackSdk.trackTrigger(stateManager.callLoadWithType(loadMode)
                .params);

        // Cleared once the load is issued; the listener sets it to true just before reloading
        // after a close.
        AdConfigHelper.autoLoad = false;
    }
}
