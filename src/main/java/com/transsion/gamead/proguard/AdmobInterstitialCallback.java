/*
 * Receives AdMob full-screen callbacks for one interstitial and turns each one into three effects.
 * It sends an analytics event built from the controller's stateManager. It updates the
 * controller's interstitialAd, showing, responseId and adSourceId fields. It calls the
 * controller's showListener when one is set. On close, a new load starts if the config allows
 * interstitial preloading, using the stored activity and the global load listener.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.ShowThrottle;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.AdManager;
import com.transsion.gamead.adconfig.AdConfigHelper;

public final class AdmobInterstitialCallback extends FullScreenContentCallback {

    /**
     * This is the controller whose fields this callback reads and writes; the activity is used
     * only for the reload after close.
     */
    public final InterstitialAdController adImpl;
    public final Activity activity;

    public AdmobInterstitialCallback(InterstitialAdController adImpl, Activity activity) {
        this.adImpl = adImpl;
        this.activity = activity;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        GameAdLog.logDebug("GAD_Interstitial", "On interstitial ad clicked by admob.");
        InterstitialAd interstitialAd = adImpl.interstitialAd;
        if (interstitialAd != null) {
            // The response id is attached only while the ad object is still held; after a close or
            // a failed show that field is cleared, so the plain click event is sent.
            TrackSdk.trackTrigger(adImpl.stateManager.clickWithResponse(interstitialAd.getResponseInfo().getResponseId()).params);
        } else {
            TrackSdk.trackTrigger(adImpl.stateManager.click().params);
        }
        GameAdShowListener showListener = adImpl.showListener;
        if (showListener != null) {
            showListener.onClick();
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        GameAdLog.logDebug("GAD_Interstitial", "On close interstitial ad by admob.");
        InterstitialAd interstitialAd = adImpl.interstitialAd;
        // The response id is read for tracking first and the ad is dropped afterwards, so the
        // field no longer points at an ad that has already been used.
        if (interstitialAd != null) {
            TrackSdk.trackTrigger(adImpl.stateManager.closeWithResponse(interstitialAd.getResponseInfo().getResponseId()).params);
            adImpl.interstitialAd = null;
        } else {
            TrackSdk.trackTrigger(adImpl.stateManager.close().params);
        }
        // showing is reset before the listener runs, so the listener already sees the ad as
        // closed.
        adImpl.showing = false;
        GameAdShowListener showListener = adImpl.showListener;
        if (showListener != null) {
            showListener.onClose();
        }
        // Preloading happens only when the config allows it; otherwise no new load starts from
        // here.
        if (AdConfigHelper.canInterstitialPreload()) {
            GameAdLog.logDebug("GAD_Interstitial", "Auto load interstitial ad while ad close by admob.");
            // autoLoad is set before the load call, so the flag is already true while that load
            // starts.
            synchronized (this) {
                AdConfigHelper.autoLoad = true;
                AdHelper.loadInterstitial(activity, AdManager.getInstance().loadListener);
                return;
            }
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError e) {
        super.onAdFailedToShowFullScreenContent(e);
        // Zeroes the shared last-show timestamp, so a failed show is not kept as a show time.
        ShowThrottle.lastShowTime = 0L;
        adImpl.showing = false;
        GameAdLog.logError("GAD_Interstitial",
                "On interstitial ad show failed by admob. The error code = " + e.getCode() + ",error message = "
                + e.getMessage());
        // As on close, the response id is read before the ad is dropped; the listener then gets
        // the same code and message as the tracked event.
        if (adImpl.interstitialAd != null) {
            TrackSdk.trackTrigger(adImpl.stateManager.showFailedWithResponse(e.getCode(), e.getMessage(),
                    adImpl.interstitialAd.getResponseInfo().getResponseId()).params);
            adImpl.interstitialAd = null;
        } else {
            TrackSdk.trackTrigger(adImpl.stateManager.showFailed(e.getCode(), e.getMessage()).params);
        }
        GameAdShowListener showListener = adImpl.showListener;
        if (showListener != null) {
            showListener.onShowFailed(e.getCode(), e.getMessage());
        }
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        GameAdLog.logDebug("GAD_Interstitial", "On interstitial ad was impression by admob.");
        // An impression also marks the ad as showing, so showing is true whichever of the two
        // callbacks runs first.
        adImpl.showing = true;
        GameAdShowListener showListener = adImpl.showListener;
        if (showListener != null) {
            showListener.onAdImpression();
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        adImpl.showing = true;
        GameAdLog.logDebug("GAD_Interstitial", "On interstitial ad was show by admob.");
        InterstitialAd interstitialAd = adImpl.interstitialAd;
        if (interstitialAd != null) {
            ResponseInfo responseInfo = interstitialAd.getResponseInfo();
            AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
            // The ids keep the previous values when the ad is gone or no adapter loaded.
            adImpl.responseId = responseInfo.getResponseId();
            if (loadedAdapterResponseInfo != null) {
                adImpl.adSourceId = loadedAdapterResponseInfo.getAdSourceId();
            }
        }
        adImpl.showing = true;
        // Reports the successful show with both ids before the listener is notified.
        TrackSdk.trackTrigger(adImpl.stateManager.showWithAdSourceAndResponse(adImpl.adSourceId, adImpl.responseId).params);
        GameAdShowListener showListener = adImpl.showListener;
        if (showListener != null) {
            showListener.onShow();
        }
    }
}
