/*
 * Handles hs interstitial callbacks for an HsInterstitialAd. It sends analytics through the ad's
 * stateManager, forwards events to the optional showListener, and keeps the ad's canLoad, showing
 * and interstitialAd fields in step with each stage. After a close it may start loading the next
 * interstitial when the config allows preloading.
 */
package com.transsion.gamead.proguard;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.TAdditionalListener;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.AdManager;
import com.transsion.gamead.adconfig.AdConfigHelper;

public final class InterstitialAdListener extends TAdditionalListener {
    public final HsInterstitialAd interstitial;

    public InterstitialAdListener(HsInterstitialAd interstitial) {
        this.interstitial = interstitial;
    }

    @Override
    public final void onLoadSuccess(AdditionalInfo adInfo) {
        // The ad is marked loaded before the load event is sent.
        interstitial.onLoadSuccess();
        String json = interstitial.gson.toJson(adInfo);
        TrackSdk.trackTrigger(interstitial.stateManager.loadWithHsInfo(interstitial.loadMode, json).params);
    }

    @Override
    public final void onLoadFailure(TAdErrorCode errorModel, AdditionalInfo adInfo) {
        int code = errorModel.getErrorCode();
        String msg = errorModel.getErrorMessage();
        GameAdLog.logError("GAD_Interstitial", "On interstitial ad error by hs, the code = " + code + ",the message = " + msg);
        // Any held ad is destroyed and cleared before the failure event, so the owner holds no
        // interstitial after a failed load.
        if (interstitial.interstitialAd != null) {
            interstitial.interstitialAd.destroy();
            interstitial.interstitialAd = null;
        }
        TrackSdk.trackTrigger(interstitial.stateManager.loadFailedWithHsInfo(interstitial.gson.toJson(adInfo), errorModel.getErrorCode(), errorModel.getErrorMessage(), interstitial.loadMode).params);
        interstitial.handleLoadFailure(code, msg);
    }

    @Override
    public final void onShowed(AdditionalInfo adInfo) {
        GameAdLog.logDebug("GAD_Interstitial", "On get ad price by hs.");
        TrackSdk.trackTrigger(interstitial.stateManager.showPrice(interstitial.gson.toJson(adInfo)).params);
    }

    @Override
    public final void onShow(TAdNativeInfo tAdNativeInfo, AdditionalInfo adInfo) {
        // showing is true while an ad is on screen. Close and show error set it back to false.
        interstitial.showing = true;
        String ad_source = String.valueOf(adInfo.getSource());
        GameAdLog.logVerbose("GAD_Interstitial", "On interstitial ad was show by hs. The ad source = " + ad_source);
        TrackSdk.trackTrigger(interstitial.stateManager.showWithHsInfo(interstitial.gson.toJson(adInfo), ad_source).params);
        if (interstitial.showListener != null) {
            interstitial.showListener.onShow();
        }
    }

    @Override
    public final void onShowError(TAdErrorCode errorModel, AdditionalInfo adInfo) {
        // A show failure clears showing and reopens loading, as onClosed does. It also resets the
        // shared start time to 0.
        AnalyticsHolder.analytics.startTime = 0L;
        interstitial.canLoad = true;
        interstitial.showing = false;
        int code = -1;
        String msg = "";
        if (errorModel != null) {
            code = errorModel.getErrorCode();
            msg = errorModel.getErrorMessage();
        }
        GameAdLog.logError("GAD_Interstitial", "Show hs interstitial error ,the error code = " + code + ", error message = " + msg);
        if (interstitial.showListener != null) {
            interstitial.showListener.onShowFailed(code, msg);
        }
        // The reference is dropped only after onShowFailed has run, so the listener still sees the
        // ad.
        interstitial.interstitialAd = null;
        TrackSdk.trackTrigger(interstitial.stateManager.showFailedWithHsInfo(interstitial.gson.toJson(adInfo), code, msg).params);
    }

    @Override
    public final void onClick(TAdNativeInfo tAdNativeInfo, AdditionalInfo adInfo) {
        GameAdLog.logVerbose("GAD_Interstitial", "On interstitial ad was click by hs.");
        TrackSdk.trackTrigger(interstitial.stateManager.clickWithHsInfo(interstitial.gson.toJson(adInfo)).params);
        if (interstitial.showListener != null) {
            interstitial.showListener.onClick();
        }
    }

    @Override
    public final void onClosed(int closeType) {
        GameAdLog.logVerbose("GAD_Interstitial", "On interstitial ad was close by hs.");
        interstitial.showing = false;
        TrackSdk.trackTrigger(interstitial.stateManager.close().params);
        // canLoad becomes true after the close event is sent and before the listener runs.
        interstitial.canLoad = true;
        if (interstitial.showListener != null) {
            interstitial.showListener.onClose();
        }
        // The next ad is requested only when AdConfigHelper allows preloading. The old ad is
        // cleared before that load starts.
        if (AdConfigHelper.canInterstitialPreload()) {
            GameAdLog.logDebug("GAD_Interstitial", "Auto load next interstitial by hs.");
            interstitial.interstitialAd = null;
            // Setting autoLoad and starting the load happen under this listener's lock as
            // one step.
            synchronized (this) {
                AdConfigHelper.autoLoad = true;
                AdHelper.loadInterstitial(interstitial.context, AdManager.getInstance().loadListener);
            }
        }
    }

    @Override
    public final void onTriggerShow(AdditionalInfo adInfo) {
        GameAdLog.logDebug("GAD_Interstitial", "On trigger show by hs.");
        TrackSdk.trackTrigger(interstitial.stateManager.callShowWithHsInfo(interstitial.gson.toJson(adInfo)).params);
    }

    @Override
    public final void onTrigger(AdditionalInfo adInfo) {
        GameAdLog.logDebug("GAD_Interstitial", "On trigger by hs.");
        String json = interstitial.gson.toJson(adInfo);
        // The trigger event carries the current loadMode together with the ad info JSON.
        TrackSdk.trackTrigger(interstitial.stateManager.notifyCallLoad(interstitial.loadMode, json).params);
    }
}
