/*
 * Forwards TopOn splash SDK callbacks to a TopOnOpenAd, updating its status, reporting load
 * results and show events to its listeners, and sending tracking events. Load failures go through
 * handleLoadFailure, while a timeout is reported straight to the load listener. Closing removes
 * the ad container from its parent and then asks the open ad to load the next one.
 */
package com.transsion.gamead.proguard;

import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.constant.AdStatus;

public final class TopOnSplashAdListener implements ATSplashAdListener {
    public final TopOnOpenAd openAd;

    public TopOnSplashAdListener(TopOnOpenAd openAd){
        this.openAd = openAd;
    }

    @Override
    public void onAdLoaded(boolean isTimeout) {
        // The open ad is marked loaded before the load event is tracked with the current load
        // mode.
        openAd.onLoadSuccess();
        TrackSdk.trackTrigger(openAd.state.loadWithType(openAd.loadMode).params);
    }

    @Override
    public void onAdLoadTimeout() {
        // A timeout sets FAILED and reports code -120 directly, skipping handleLoadFailure and
        // sending no tracking event.
        openAd.status = AdStatus.FAILED;
        GameAdLog.logWarn("GAD_Open", "Load open ad time out by TopOn.");
        openAd.loadListener.onAdFailedToLoad(-120, "Load open ad time out by TopOn.");
    }

    @Override
    public void onNoAdError(AdError adError) {
        // Defaults apply when adError is null or its code is not numeric. For example, code "4001"
        // gives 4001 with the SDK description, but "abc" fails to parse, so the code stays -100
        // and the message stays empty because getDesc is never reached.
        String errorMessage = "";
        int errorCode = -100;
        try {
            if(adError != null){
                errorCode = Integer.parseInt(adError.getCode());
                errorMessage = adError.getDesc();
            }
        }catch (Exception e){
            GameAdLog.logError("GAD_Open", "Can not get error code from adError,use default error code -100.");
        }
        GameAdLog.logError("GAD_Open", "Load open ad failed by top on. The error code = " + errorCode + ", the error message = " + errorMessage);
        TrackSdk.trackTrigger(openAd.state.loadFailed(errorCode, errorMessage, openAd.loadMode).params);
        openAd.handleLoadFailure(errorCode, errorMessage);
    }

    @Override
    public void onAdShow(ATAdInfo atAdInfo) {
        GameAdLog.logDebug("GAD_Open", "Show open ad by TopOn.");
        if (atAdInfo != null){
            // The network firm id is turned into a string by concatenation; without ad info, a
            // plain show event is tracked instead.
            TrackSdk.trackTrigger(openAd.state.showWithAdSource(atAdInfo.getNetworkFirmId() + "").params);
        }else {
            TrackSdk.trackTrigger(openAd.state.showSuccess().params);
        }
        if(openAd.showListener != null){
            openAd.showListener.onShow();
        }
    }

    @Override
    public void onAdClick(ATAdInfo atAdInfo) {
        GameAdLog.logDebug("GAD_Open", "On open ad clicked by top on.");
        TrackSdk.trackTrigger(openAd.state.click().params);
        if(openAd.showListener != null){
            openAd.showListener.onClick();
        }
    }

    @Override
    public void onAdDismiss(ATAdInfo atAdInfo, ATSplashAdExtraInfo atSplashAdExtraInfo) {
        GameAdLog.logDebug("GAD_Open", "Close open ad by TopOn.");
        // After tracking the close, the container is detached from its parent view, then the
        // listener is told and the next load begins.
        TrackSdk.trackTrigger(openAd.state.close().params);
        ((ViewGroup) openAd.container.getParent()).removeView(openAd.container);
        if(openAd.showListener != null){
            openAd.showListener.onClose();
        }
        openAd.autoLoadNext();
    }
}
