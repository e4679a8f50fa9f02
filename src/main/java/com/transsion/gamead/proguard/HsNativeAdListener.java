/*
 * Relays hs native ad callbacks to the owning HsNativeAd. Each callback first runs the superclass
 * handler, then logs, sends an analytics event built from the ad's adState, and notifies the ad's
 * showListener where one applies. Load success and failure also update the ad through
 * onLoadSuccess and handleLoadFailure.
 */
package com.transsion.gamead.proguard;

import android.os.SystemClock;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.TAdditionalListener;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.impl.hs.HsNativeAd;

public final class HsNativeAdListener extends TAdditionalListener {
    public final HsNativeAd nativeAd;

    public HsNativeAdListener(HsNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public final void onLoadSuccess(AdditionalInfo adInfo) {
        super.onLoadSuccess(adInfo);
        // On success the ad is told before the load event is sent. On failure the event is sent
        // before handleLoadFailure runs.
        nativeAd.onLoadSuccess();
        TrackSdk.trackTrigger(nativeAd.adState.loadWithType(nativeAd.loadMode).params);
    }

    @Override
    public final void onLoadFailure(TAdErrorCode errorModel, AdditionalInfo adInfo) {
        super.onLoadFailure(errorModel, adInfo);
        int code = errorModel.getErrorCode();
        String msg = errorModel.getErrorMessage();
        GameAdLog.logError("GAD_Native", "On load native error by hs. the error code = " + code + ", the error message = " + msg);
        // The failure event carries the serialized ad info, the error code and message, and the
        // current loadMode.
        TrackSdk.trackTrigger(nativeAd.adState.loadFailedWithHsInfo(nativeAd.gson.toJson(adInfo), code, msg, nativeAd.loadMode).params);
        nativeAd.handleLoadFailure(code, msg);
    }

    @Override
    public final void onShowed(AdditionalInfo adInfo) {
        super.onShowed(adInfo);
        GameAdLog.logDebug("GAD_Native", "On get ad price by hs");
        TrackSdk.trackTrigger(nativeAd.adState.showPrice(nativeAd.gson.toJson(adInfo)).params);
    }

    @Override
    public final void onShow(TAdNativeInfo tAdNativeInfo, AdditionalInfo adInfo) {
        super.onShow(tAdNativeInfo, adInfo);
        // The source number is turned into a string once and used in both the log and the show
        // event.
        String ad_source = String.valueOf(adInfo.getSource());
        GameAdLog.logDebug("GAD_Native", "On show native ad by hs. The ad source = " + ad_source);
        TrackSdk.trackTrigger(nativeAd.adState.showWithHsInfo(nativeAd.gson.toJson(adInfo), ad_source).params);
        // loaded is set before the listener runs, so the listener already sees it as true.
        nativeAd.loaded = true;
        // The show listener is optional, and an impression is reported only when one is set.
        if (nativeAd.showListener != null) {
            nativeAd.showListener.onAdImpression();
        }
    }

    @Override
    public final void onShowError(TAdErrorCode errorModel, AdditionalInfo adInfo) {
        super.onShowError(errorModel, adInfo);
        // A null error model is reported as code -1 with an empty message.
        int code = -1;
        String msg = "";
        if (errorModel != null) {
            code = errorModel.getErrorCode();
            msg = errorModel.getErrorMessage();
        }
        GameAdLog.logError("GAD_Native", "On play native ad error by hs. The error code is " + code + ",error message = " + msg);
        TrackSdk.trackTrigger(nativeAd.adState.showFailedWithHsInfo(nativeAd.gson.toJson(adInfo), code, msg).params);
    }

    @Override
    public final void onClick(TAdNativeInfo tAdNativeInfo, AdditionalInfo adInfo) {
        super.onClick(tAdNativeInfo, adInfo);
        GameAdLog.logDebug("GAD_Native", "On click native ad by hs");
        // Click time is recorded on the shared RiskManager with the monotonic clock, as in the banner path.
        AnalyticsHolder.analytics.startTime = SystemClock.elapsedRealtime();
        // The click event is sent before the listener's onClick, so analytics records the click
        // whether or not a listener is set.
        TrackSdk.trackTrigger(nativeAd.adState.clickWithHsInfo(nativeAd.gson.toJson(adInfo)).params);
        if (nativeAd.showListener != null) {
            nativeAd.showListener.onClick();
        }
    }

    @Override
    public final void onClosed(int closeType) {
        super.onClosed(closeType);
        GameAdLog.logDebug("GAD_Native", "On native ad closed by hs");
        // The close event is sent even without a show listener, and the listener's onClose follows
        // it.
        TrackSdk.trackTrigger(nativeAd.adState.close().params);
        if (nativeAd.showListener != null) {
            nativeAd.showListener.onClose();
        }
    }

    @Override
    public final void onTriggerShow(AdditionalInfo adInfo) {
        super.onTriggerShow(adInfo);
        GameAdLog.logDebug("GAD_Native", "On trigger show by hs");
        TrackSdk.trackTrigger(nativeAd.adState.callShowWithHsInfo(nativeAd.gson.toJson(adInfo)).params);
    }

    @Override
    public final void onTrigger(AdditionalInfo adInfo) {
        super.onTrigger(adInfo);
        GameAdLog.logDebug("GAD_Native", "On trigger by hs");
        String json = nativeAd.gson.toJson(adInfo);
        // The trigger event carries the current loadMode together with the ad info JSON.
        TrackSdk.trackTrigger(nativeAd.adState.notifyCallLoad(nativeAd.loadMode, json).params);
    }
}
