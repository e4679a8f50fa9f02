package com.transsion.gamead.proguard;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.transsion.game.analytics.TrackSdk;

import java.util.Date;

/**
 * Receives one app open load result for its controller and records it in analytics.
 */
public final class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {
    public final AppOpenAdController owner;

    public AppOpenLoadCallback(AppOpenAdController owner) {
        this.owner = owner;
    }

    @Override
    public final void onAdLoaded(AppOpenAd appOpenAd) {
        // loadTime is the base for the four-hour freshness check in isReady.
        this.owner.loadTime = new Date().getTime();
        AppOpenAdController controller = this.owner;
        if (appOpenAd != null) {
            appOpenAd.setOnPaidEventListener(new AppOpenPaidListener(controller, appOpenAd));
        }
        AdEventBuilder eventBuilder = this.owner.state;
        String responseId = appOpenAd.getResponseInfo().getResponseId();
        TrackSdk.trackTrigger(eventBuilder.loadWithResponse(this.owner.loadMode, responseId).params);
        // The ad is stored only after the load event has been tracked.
        this.owner.appOpenAd = appOpenAd;
        // The listener is told last, so it finds the ad ready.
        this.owner.onLoadSuccess();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        int code = loadAdError.getCode();
        String message = loadAdError.getMessage();
        GameAdLog.logError("GAD_Open", "On load open error by admob , the error code = " + code + ", the error message = " + message);
        // A non-null ad here comes from an earlier load. Its response id goes into the failure
        // event, and then it is dropped so isReady reports false.
        if (this.owner.appOpenAd != null) {
            AdEventBuilder eventBuilder = this.owner.state;
            int code2 = loadAdError.getCode();
            AppOpenAdController appOpenAdController = this.owner;
            TrackSdk.trackTrigger(eventBuilder.loadFailedWithResponse(code2, message, appOpenAdController.loadMode, appOpenAdController.appOpenAd.getResponseInfo().getResponseId()).params);
            this.owner.appOpenAd = null;
        } else {
            TrackSdk.trackTrigger(this.owner.state.loadFailed(loadAdError.getCode(), message, this.owner.loadMode).params);
        }
        // The controller is notified last, in both branches.
        this.owner.handleLoadFailure(code, message);
    }
}
