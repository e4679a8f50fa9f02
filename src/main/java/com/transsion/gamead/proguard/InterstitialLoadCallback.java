/*
 * Handles the result of an AdMob interstitial load for an InterstitialAdController. On success it
 * stamps loadTime, attaches an AdmobPaidEventListener, tracks the load with its response id,
 * stores the ad and calls onLoadSuccess. On failure it tracks the error, using the held ad's
 * response id when one is still present, clears that ad, and passes the code and message to
 * handleLoadFailure.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.transsion.game.analytics.TrackSdk;

import java.util.Date;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final InterstitialAdController owner;

    public InterstitialLoadCallback(InterstitialAdController interstitialAdController) {
        this.owner = interstitialAdController;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        int code = loadAdError.getCode();
        String message = loadAdError.getMessage();
        GameAdLog.logError("GAD_Interstitial", "On interstitial ad error by admob, the code = " + code + ",the message = " + message);
        // An ad still held when a load fails is reported with its response id and then dropped, so
        // isReady returns false afterwards.
        if (this.owner.interstitialAd != null) {
            TrackSdk.trackTrigger(this.owner.stateManager.loadFailedWithResponse(code, message, this.owner.loadMode, this.owner.interstitialAd.getResponseInfo().getResponseId()).params);
            this.owner.interstitialAd = null;
        } else {
            TrackSdk.trackTrigger(this.owner.stateManager.loadFailed(code, message, this.owner.loadMode).params);
        }
        this.owner.handleLoadFailure(code, message);
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        super.onAdLoaded(interstitialAd);
        // This stamp drives the one-hour expiry in isReady.
        this.owner.loadTime = new Date().getTime();
        InterstitialAdController interstitialAdController = this.owner;
        if (interstitialAd != null) {
            interstitialAd.setOnPaidEventListener(new AdmobPaidEventListener(interstitialAdController, interstitialAd));
        }
        TrackSdk.trackTrigger(this.owner.stateManager.loadWithResponse(this.owner.loadMode, interstitialAd.getResponseInfo().getResponseId()).params);
        this.owner.interstitialAd = interstitialAd;
        // The listener is told last, so it finds the ad ready.
        this.owner.onLoadSuccess();
    }
}
