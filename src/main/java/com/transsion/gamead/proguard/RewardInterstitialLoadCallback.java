package com.transsion.gamead.proguard;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.transsion.game.analytics.TrackSdk;

import java.util.Date;

/**
 * Admob reward interstitial listener.
 */
public final class RewardInterstitialLoadCallback extends RewardedInterstitialAdLoadCallback {

    /**
     * Ad loader.
     */
    public final RewardInterstitialAdLoader loader;

    /**
     * Constructor.
     *
     * @param adLoader Ad loader.
     */
    public RewardInterstitialLoadCallback(RewardInterstitialAdLoader adLoader) {
        loader = adLoader;
    }

    /**
     * Called when load ad failed.
     *
     * @param error The fail error.
     */
    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        super.onAdFailedToLoad(error);
        int errorCode = error.getCode();
        String errorMessage = error.getMessage();
        GameAdLog.logError("GAD_RewardInterstitial", "On load reward interstitial error by admob , the error code = " + errorCode + ", the error message = " + errorMessage);

        // trace
        if (loader.rewardedAd != null) {
            // An ad from an earlier load is still cached, so its response id goes into the failure
            // event. It is then dropped and no longer counts as ready.
            TrackSdk.trackTrigger(loader.tracker.loadFailedWithResponse(errorCode, errorMessage, loader.loadMode, loader.rewardedAd.getResponseInfo().getResponseId()).params);
            loader.rewardedAd = null;
        } else {
            TrackSdk.trackTrigger(loader.tracker.loadFailed(errorCode, errorMessage, loader.loadMode).params);
        }
        // handleLoadFailure sets FAILED, then either retries or notifies the listener, depending
        // on AdSwitches.
        loader.handleLoadFailure(errorCode, errorMessage);
    }

    /**
     * Called when loaded ad successful.
     *
     * @param ad The ad object.
     */
    @Override
    public final void onAdLoaded(RewardedInterstitialAd ad) {
        super.onAdLoaded(ad);
        // Wall-clock stamp that isReady compares against to expire the ad after one hour.
        loader.loadedTime = new Date().getTime();

        // Add paid listener
        if (ad != null) {
            ad.setOnPaidEventListener(new RewardInterstitialPaidListener(loader, ad));
        }

        // Track
        TrackSdk.trackTrigger(loader.tracker.loadWithResponse(loader.loadMode, ad.getResponseInfo().getResponseId()).params);

        // Cache ad object.
        loader.rewardedAd = ad;
        // onLoadSuccess notifies the listener last, so it finds the ad ready.
        loader.onLoadSuccess();
    }
}
