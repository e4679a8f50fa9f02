/*
 * Receives AdMob full-screen callbacks for the app open ad of an AppOpenAdController. Each
 * callback sends a TrackSdk event and, when a listener is set, forwards to the owner's
 * showListener. While owner.appOpenAd is non-null, events carry that ad's response id; otherwise
 * the id-less variant is sent. Dismissal and show failure both leave the owner without an ad, and
 * only dismissal then calls autoLoadNext. On show, the response id and ad source id are saved on
 * the owner and sent with the show event.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.transsion.game.analytics.TrackSdk;

public final class AppOpenCallback extends FullScreenContentCallback {
    public final AppOpenAdController owner;

    public AppOpenCallback(AppOpenAdController appOpenAdController) {
        this.owner = appOpenAdController;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        GameAdLog.logVerbose("GAD_Open", "On click open ad by admob.");
        // The response id can only be read while the ad is still held; after dismissal or a
        // failure the field is null and the plain click event is sent.
        if (this.owner.appOpenAd != null) {
            TrackSdk.trackTrigger(this.owner.state.clickWithResponse(this.owner.appOpenAd.getResponseInfo().getResponseId()).params);
        } else {
            TrackSdk.trackTrigger(this.owner.state.click().params);
        }
        if (this.owner.showListener != null) {
            this.owner.showListener.onClick();
        }
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        GameAdLog.logVerbose("GAD_Open", "On close open ad by admob.");
        if (this.owner.appOpenAd != null) {
            TrackSdk.trackTrigger(this.owner.state.closeWithResponse(this.owner.appOpenAd.getResponseInfo().getResponseId()).params);
        } else {
            TrackSdk.trackTrigger(this.owner.state.close().params);
        }
        // Cleared before onClose runs, so the owner no longer holds the dismissed ad when the
        // listener is notified.
        this.owner.appOpenAd = null;
        if (this.owner.showListener != null) {
            this.owner.showListener.onClose();
        }
        // autoLoadNext runs last, after the ad is cleared and the listener notified.
        this.owner.autoLoadNext();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        GameAdLog.logError("GAD_Open", "On open ad failed to show by admob. The error code = " + adError.getCode() + ", the error message = " + adError.getMessage());
        if (this.owner.appOpenAd != null) {
            TrackSdk.trackTrigger(this.owner.state.showFailedWithResponse(adError.getCode(), adError.getMessage(), this.owner.appOpenAd.getResponseInfo().getResponseId()).params);
            // The ad is dropped only after its response id has been read for the failure event.
            this.owner.appOpenAd = null;
        } else {
            TrackSdk.trackTrigger(this.owner.state.showFailed(adError.getCode(), adError.getMessage()).params);
        }
        if (this.owner.showListener != null) {
            this.owner.showListener.onShowFailed(adError.getCode(), adError.getMessage());
        }
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        GameAdLog.logDebug("GAD_Open", "On open ad impression by admob.");
        if (this.owner.showListener != null) {
            this.owner.showListener.onAdImpression();
        }
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        if (this.owner.showListener != null) {
            this.owner.showListener.onShow();
        }
        GameAdLog.logVerbose("GAD_Open", "On open ad show by admob.");
        if (this.owner.appOpenAd != null) {
            ResponseInfo responseInfo = this.owner.appOpenAd.getResponseInfo();
            // Refreshed on every show. If appOpenAd is null, the values saved on the owner from an
            // earlier show are sent instead.
            this.owner.responseId = responseInfo.getResponseId();
            AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
            if (loadedAdapterResponseInfo != null) {
                // Without a loaded adapter, the previous value stays.
                this.owner.adSourceId = loadedAdapterResponseInfo.getAdSourceId();
            }
        }
        TrackSdk.trackTrigger(this.owner.state.showWithAdSourceAndResponse(this.owner.adSourceId, this.owner.responseId).params);
    }
}
