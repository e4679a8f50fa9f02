/*
 * Receives AdMob AdListener events for an AdMobNative. Each event becomes a TrackSdk event and,
 * when a listener is set, a call on the owner's showListener. Click and close use the held
 * nativeAd's response id when there is one. A load failure is reported, any held ad is dropped,
 * and the error goes to handleLoadFailure. An impression sends the ad source id and response id,
 * marks the owner loaded and then notifies the listener; onAdOpened only logs.
 */
package com.transsion.gamead.proguard;

import android.os.SystemClock;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.impl.admob.AdMobNative;

public final class NativeAdListener extends AdListener {
    public final AdMobNative owner;

    public NativeAdListener(AdMobNative adMobNative) {
        this.owner = adMobNative;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        GameAdLog.logVerbose("GAD_Native", "On click native ad by AdMob");
        // Click time goes to the shared RiskManager on the elapsedRealtime clock, which counts
        // through deep sleep and ignores wall-clock changes.
        AnalyticsHolder.analytics.startTime = SystemClock.elapsedRealtime();
        if (this.owner.nativeAd != null) {
            TrackSdk.trackTrigger(this.owner.adState.clickWithResponse(AdMobNative.getResponseId(this.owner.nativeAd)).params);
        } else {
            TrackSdk.trackTrigger(this.owner.adState.click().params);
        }
        if (this.owner.showListener != null) {
            this.owner.showListener.onClick();
        }
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        GameAdLog.logVerbose("GAD_Native", "On native ad closed by AdMob");
        if (this.owner.nativeAd != null) {
            TrackSdk.trackTrigger(this.owner.adState.closeWithResponse(AdMobNative.getResponseId(this.owner.nativeAd)).params);
        } else {
            TrackSdk.trackTrigger(this.owner.adState.close().params);
        }
        if (this.owner.showListener != null) {
            this.owner.showListener.onClose();
        }
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        AdMobNative adMobNative = this.owner;
        String message = loadAdError.getMessage();
        int code = loadAdError.getCode();
        GameAdLog.logError("GAD_Native", "On load native error by admob , the error code = " + code + ", the error message = " + message);
        // A native ad still held when a load fails is reported with its response id and then
        // dropped.
        if (adMobNative.nativeAd != null) {
            TrackSdk.trackTrigger(adMobNative.adState.loadFailedWithResponse(code, message, adMobNative.loadMode, AdMobNative.getResponseId(adMobNative.nativeAd)).params);
            adMobNative.nativeAd = null;
        } else {
            TrackSdk.trackTrigger(adMobNative.adState.loadFailed(code, message, adMobNative.loadMode).params);
        }
        adMobNative.handleLoadFailure(code, message);
    }

    @Override
    public final void onAdImpression() {
        // The ad source id falls back to "" at each missing level: no ad, no response info, or no
        // loaded adapter.
        String str = "";
        super.onAdImpression();
        GameAdLog.logDebug("GAD_Native", "On native ad impression by AdMob");
        AdEventBuilder adEventBuilder = this.owner.adState;
        if (this.owner.nativeAd != null) {
            ResponseInfo responseInfo = this.owner.nativeAd.getResponseInfo();
            if (responseInfo != null) {
                AdapterResponseInfo loadedAdapterResponseInfo = responseInfo.getLoadedAdapterResponseInfo();
                str = loadedAdapterResponseInfo != null ? loadedAdapterResponseInfo.getAdSourceId() : "";
            } else {
                str = "";
            }
        }
        TrackSdk.trackTrigger(adEventBuilder.showWithAdSourceAndResponse(str, AdMobNative.getResponseId(this.owner.nativeAd)).params);
        // Set when an impression is reported, not when the ad loads.
        this.owner.loaded = true;
        if (this.owner.showListener != null) {
            this.owner.showListener.onAdImpression();
        }
    }

    @Override
    public final void onAdOpened() {
        super.onAdOpened();
        GameAdLog.logDebug("GAD_Native", "On banner opened by AdMob");
    }
}
