/*
 * Loads and shows AdMob interstitial ads for the BaseInterstitialAd flow. startLoad passes a
 * request for the interstitial unit id and a fresh InterstitialLoadCallback to
 * InterstitialAd.load, and that callback stores the ad and loadTime. show installs an
 * AdmobInterstitialCallback and shows the held ad. isReady rejects ads that are an hour old, and
 * releaseAd drops the ad and its callbacks. Each load and show request is also sent to TrackSdk.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdUnitIds;

import java.util.Date;

public final class InterstitialAdController extends BaseInterstitialAd {
    public InterstitialAd interstitialAd;
    public InterstitialLoadCallback loadCallback;
    /**
     * Wall-clock milliseconds of the last successful load; 0 before any load.
     */
    public long loadTime = 0;
    public String responseId = "";
    public String adSourceId = "-1";

    @Override
    public final void show(Activity activity) {
        GameAdLog.logDebug("GAD_Interstitial", "User request show interstitial ad by admob.");
        this.context = activity.getApplicationContext();
        // Callers must check isReady first, because interstitialAd is used here without a null
        // check.
        this.interstitialAd.setFullScreenContentCallback(new AdmobInterstitialCallback(this, activity));
        TrackSdk.trackTrigger(this.stateManager.callShow().params);
        this.interstitialAd.show(activity);
    }

    @Override
    public final void startLoad() {
        // Nothing is requested or tracked when checkContext fails.
        if (checkContext()) {
            String interstitialAdUnitId = AdUnitIds.getInterstitialAdUnitId();
            AdRequest adRequestBuild = new AdRequest.Builder().build();
            GameAdLog.logDebug("GAD_Interstitial", "Call load interstitial ad by admob , the ad unit = " + interstitialAdUnitId);
            // A new callback is made for every load; releaseAd drops the reference to it.
            this.loadCallback = new InterstitialLoadCallback(this);
            TrackSdk.trackTrigger(this.stateManager.callLoadWithType(this.loadMode).params);
            InterstitialAd.load(this.context.getApplicationContext(), interstitialAdUnitId, adRequestBuild, this.loadCallback);
        }
    }

    @Override
    public final void releaseAd() {
        if (this.interstitialAd != null) {
            this.interstitialAd.setFullScreenContentCallback(null);
            this.interstitialAd = null;
        }
        this.showing = false;
        this.loadCallback = null;
        GameAdLog.logDebug("GAD_Interstitial", "On internal ad was destroy by admob.");
    }

    @Override
    public final boolean isShowing() {
        return this.showing;
    }

    @Override
    public final boolean isReady() {
        // A loaded ad is dropped once it is an hour old.
        if (this.interstitialAd == null || new Date().getTime() - this.loadTime >= 3600000) {
            // The expired ad is also cleared here, so isReady changes state. 3600000 ms is one
            // hour: an ad loaded at t=0 is still ready at 3599999 ms and is dropped at 3600000.
            this.interstitialAd = null;
            return false;
        }
        return true;
    }

    @Override
    public final String getNetworkName() {
        return "AdMob";
    }
}
