/*
 * Turns hs banner callbacks into analytics events and banner listener calls. Most events go
 * through builder methods on the controller's tracker. Load success, load failure and trigger
 * instead edit the shared tracker bundle directly and remove keys left by earlier events, so each
 * event carries only its own fields. Ad info is serialized to JSON with the controller's Gson and
 * sent as hsInfo.
 */
package com.transsion.gamead.proguard;

import android.os.SystemClock;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.TAdditionalListener;
import com.transsion.game.analytics.TrackSdk;

public final class BannerAdListener extends TAdditionalListener {
    public final BannerAdController banner;

    public BannerAdListener(BannerAdController bannerAdController) {
        this.banner = bannerAdController;
    }

    @Override
    public final void onLoadSuccess(AdditionalInfo adInfo) {
        BannerAdController bannerAdController = this.banner;
        AnalyticsBundle tracker = bannerAdController.tracker;
        String json = bannerAdController.gson.toJson(adInfo);
        tracker.params.putString("action", "load");
        tracker.params.putString("hsInfo", json);
        tracker.params.putInt("result", 1);
        // Removing code and msg keeps a success event from carrying the error fields of an earlier
        // failure on the same bundle.
        tracker.params.remove("code");
        tracker.params.remove("msg");
        tracker.params.remove("adSourceId");
        tracker.params.remove("responseId");
        TrackSdk.trackTrigger(tracker.params);
        bannerAdController.onLoadSuccess();
    }

    @Override
    public final void onLoadFailure(TAdErrorCode errorModel, AdditionalInfo adInfo) {
        // The controller hears of the failure before the event is built. On success the order is
        // reversed: the event goes out first.
        this.banner.onBannerLoadFailed(errorModel.getErrorCode(), errorModel.getErrorMessage());
        BannerAdController bannerAdController = this.banner;
        AnalyticsBundle tracker = bannerAdController.tracker;
        String json = bannerAdController.gson.toJson(adInfo);
        int errorCode = errorModel.getErrorCode();
        String errorMessage = errorModel.getErrorMessage();
        tracker.params.putString("action", "load");
        tracker.params.putString("hsInfo", json);
        tracker.params.putInt("result", 0);
        // The code and msg set here stay in the bundle until a later success or trigger removes
        // them.
        tracker.params.putInt("code", errorCode);
        tracker.params.putString("msg", errorMessage);
        tracker.params.remove("adSourceId");
        tracker.params.remove("responseId");
        TrackSdk.trackTrigger(tracker.params);
    }

    @Override
    public final void onShowed(AdditionalInfo adInfo) {
        GameAdLog.logDebug("GAD_Banner", "On get ad price by hs.");
        BannerAdController bannerAdController = this.banner;
        TrackSdk.trackTrigger(bannerAdController.tracker.showPrice(bannerAdController.gson.toJson(adInfo)).params);
    }

    @Override
    public final void onShow(TAdNativeInfo tAdNativeInfo, AdditionalInfo adInfo) {
        GameAdLog.logDebug("GAD_Banner", "On banner show by hs. The ad source code is =" + adInfo.getSource());
        BannerAdController bannerAdController = this.banner;
        // The ad source number is sent as a string alongside the JSON.
        TrackSdk.trackTrigger(bannerAdController.tracker.showWithHsInfo(bannerAdController.gson.toJson(adInfo), String.valueOf(adInfo.getSource())).params);
        // The banner listener is optional, and the impression is passed on only when one is set.
        if (bannerAdController.getBannerListener() != null) {
            bannerAdController.getBannerListener().onAdImpression();
        }
    }

    @Override
    public final void onClick(TAdNativeInfo tAdNativeInfo, AdditionalInfo adInfo) {
        GameAdLog.logDebug("GAD_Banner", "On banner clicked by hs");
        // Click time is stored on the shared analytics holder using the monotonic clock, so
        // wall-clock changes do not affect it.
        AnalyticsHolder.analytics.startTime = SystemClock.elapsedRealtime();
        BannerAdController bannerAdController = this.banner;
        TrackSdk.trackTrigger(bannerAdController.tracker.clickWithHsInfo(bannerAdController.gson.toJson(adInfo)).params);
        if (this.banner.getBannerListener() != null) {
            this.banner.getBannerListener().onAdOpened();
        }
    }

    @Override
    public final void onTriggerShow(AdditionalInfo adInfo) {
        GameAdLog.logDebug("GAD_Banner", "On trigger show by hs.");
        BannerAdController bannerAdController = this.banner;
        TrackSdk.trackTrigger(bannerAdController.tracker.callShowWithHsInfo(bannerAdController.gson.toJson(adInfo)).params);
    }

    @Override
    public final void onTrigger(AdditionalInfo adInfo) {
        GameAdLog.logDebug("GAD_Banner", "On trigger by hs.");
        BannerAdController bannerAdController = this.banner;
        AnalyticsBundle tracker = bannerAdController.tracker;
        String json = bannerAdController.gson.toJson(adInfo);
        tracker.params.putString("action", "onCallLoad");
        tracker.params.putString("hsInfo", json);
        // Unlike success and failure, trigger also removes type and result, so the onCallLoad
        // event carries nothing from the previous outcome.
        tracker.params.remove("type");
        tracker.params.remove("result");
        tracker.params.remove("code");
        tracker.params.remove("msg");
        tracker.params.remove("adSourceId");
        tracker.params.remove("responseId");
        TrackSdk.trackTrigger(tracker.params);
    }

    @Override
    public final void onShowError(TAdErrorCode errorModel, AdditionalInfo adInfo) {
        // A null error model is reported as code -1 with an empty message.
        int code = -1;
        String msg = "";
        if (errorModel != null) {
            code = errorModel.getErrorCode();
            msg = errorModel.getErrorMessage();
        }
        GameAdLog.logError("GAD_Banner", "Show banner error by hs. The error code is =" + code + ",error message = " + msg);
        BannerAdController bannerAdController = this.banner;
        TrackSdk.trackTrigger(bannerAdController.tracker.showFailedWithHsInfo(bannerAdController.gson.toJson(adInfo), code, msg).params);
    }

    @Override
    public final void onClosed(int closeType) {
        // A close only notifies the controller. No analytics event is sent here.
        this.banner.onBannerClosed();
    }
}
