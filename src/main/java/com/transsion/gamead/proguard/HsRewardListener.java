/*
 * Receives every callback from the hs rewarded ad and turns each into a tracked analytics event
 * and, where one applies, a call on the app's show listener. Most events serialise the SDK's
 * AdditionalInfo to JSON with the ad's Gson and attach it as hsInfo. Load outcomes are handed back
 * to HsRewardAd (onLoadSuccess, handleLoadFailure). A close may start the next preload, and a
 * reward reaches only listeners of the reward type.
 */
package com.transsion.gamead.proguard;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.TAdditionalListener;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameRewardItem;
import com.transsion.gamead.adconfig.AdConfigHelper;

public final class HsRewardListener extends TAdditionalListener {

    public final HsRewardAd rewardAd;

    public HsRewardListener(HsRewardAd rewardAd) {
        this.rewardAd = rewardAd;
    }

    @Override
    public void onClick(TAdNativeInfo tAdNativeInfo, AdditionalInfo additionalInfo) {
        GameAdLog.logVerbose("GAD_Reward", "On click reward ad by hs.");

        // The SDK's extra info is serialised to JSON and attached to the click event.
        String hsInfo = rewardAd.gson.toJson(additionalInfo);
        TrackSdk.trackTrigger(rewardAd.eventBuilder.clickWithHsInfo(hsInfo).params);

        GameAdShowListener showListener = rewardAd.showListener;
        if (showListener != null) {
            showListener.onClick();
        }
    }

    @Override
    public void onShow(TAdNativeInfo tAdNativeInfo, AdditionalInfo additionalInfo) {
        // String concatenation turns the source into text whatever its type; it is logged and
        // tracked as the ad source.
        String adSource = "" + additionalInfo.getSource();
        GameAdLog.logVerbose("GAD_Reward", "On show reward ad by hs. The ad source = " + adSource);

        String hsInfo = rewardAd.gson.toJson(additionalInfo);
        TrackSdk.trackTrigger(rewardAd.eventBuilder.showWithHsInfo(hsInfo, adSource).params);

        GameAdShowListener showListener = rewardAd.showListener;
        if (showListener != null) {
            showListener.onShow();
        }
    }

    @Override
    public void onClosed(int closeType) {
        GameAdLog.logVerbose("GAD_Reward", "On close reward ad by hs.");
        TrackSdk.trackTrigger(rewardAd.eventBuilder.close()
                .params);

        GameAdShowListener showListener = rewardAd.showListener;
        if (showListener != null) {
            showListener.onClose();
        }

        // After a close, preloading is started only when the ad config allows it.
        if (AdConfigHelper.canRewardPreload()) {
            rewardAd.autoLoadNext();
        }
    }

    @Override
    public void onTrigger(AdditionalInfo additionalInfo) {
        GameAdLog.logDebug("GAD_Reward", "On trigger by hs.");

        String hsInfo = rewardAd.gson.toJson(additionalInfo);
        // Tracks the SDK's own load trigger, tagged with the current loadMode and the JSON info.
        TrackSdk.trackTrigger(rewardAd.eventBuilder.notifyCallLoad(rewardAd.loadMode, hsInfo).params);
    }

    @Override
    public void onLoadSuccess(AdditionalInfo additionalInfo) {
        // The base class is told about success before the load event is tracked.
        rewardAd.onLoadSuccess();

        String hsInfo = rewardAd.gson.toJson(additionalInfo);
        TrackSdk.trackTrigger(rewardAd.eventBuilder.loadWithHsInfo(rewardAd.loadMode, hsInfo).params);
    }

    @Override
    public void onLoadFailure(TAdErrorCode tAdErrorCode, AdditionalInfo additionalInfo) {
        int errCode = tAdErrorCode.getErrorCode();
        String errMsg = tAdErrorCode.getErrorMessage();

        GameAdLog.logError("GAD_Reward", "On load reward error by hs , the error code = " + errCode
                + ", the error message = " + errMsg);

        // On failure the SDK object is destroyed and cleared, so isReady returns false and the
        // next load builds a new one.
        if (rewardAd.hsRewardedAd != null) {
            rewardAd.hsRewardedAd.destroy();
            rewardAd.hsRewardedAd = null;
        }

        String hsInfo = rewardAd.gson.toJson(additionalInfo);
        int code = tAdErrorCode.getErrorCode();
        String msg = tAdErrorCode.getErrorMessage();
        TrackSdk.trackTrigger(rewardAd.eventBuilder.loadFailedWithHsInfo(hsInfo, code, msg, rewardAd.loadMode)
                .params);

        // Failure handling in the base class runs last, after the failure has been logged and
        // tracked.
        rewardAd.handleLoadFailure(errCode, errMsg);
    }

    @Override
    public void onTriggerShow(AdditionalInfo additionalInfo) {
        GameAdLog.logDebug("GAD_Reward", "On trigger show by hs.");

        String hsInfo = rewardAd.gson.toJson(additionalInfo);
        TrackSdk.trackTrigger(rewardAd.eventBuilder.callShowWithHsInfo(hsInfo).params);
    }

    @Override
    public void onShowError(TAdErrorCode tAdErrorCode, AdditionalInfo additionalInfo) {

        // A failed show resets startTime to 0, as if no ad had been shown.
        AnalyticsHolder.analytics.startTime = 0L;

        // Fallbacks for when the SDK passes no error object: code -1 and an empty message.
        int errCode = -1;
        String errMsg = "";
        if (tAdErrorCode != null) {
            errCode = tAdErrorCode.getErrorCode();
            errMsg = tAdErrorCode.getErrorMessage();
        }

        GameAdLog.logError("GAD_Reward", "On play reward ad error by hs. The error code is " + errCode
                + ",error message = " + errMsg);

        String hsInfo = rewardAd.gson.toJson(additionalInfo);
        TrackSdk.trackTrigger(rewardAd.eventBuilder.showFailedWithHsInfo(hsInfo, errCode, errMsg).params);

        GameAdShowListener showListener = rewardAd.showListener;
        if (showListener != null) {
            // The show listener gets the same code and message that were tracked.
            showListener.onShowFailed(errCode, errMsg);
        }
    }

    @Override
    public void onRewarded() {
        GameAdLog.logDebug("GAD_Reward", "On get reward by hs.");

        TrackSdk.trackTrigger(rewardAd.eventBuilder.reward().params);

        GameAdShowListener showListener = rewardAd.showListener;
        if (showListener == null) {
            return;
        }
        // Only a GameAdRewardShowListener is told about the reward, and always with
        // DEFAULT_REWARD.
        if (showListener instanceof GameAdRewardShowListener) {
            GameAdRewardShowListener rewardListener = (GameAdRewardShowListener) showListener;
            rewardListener.onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
        }
    }

    @Override
    public void onShowed(AdditionalInfo additionalInfo) {
        GameAdLog.logDebug("GAD_Reward", "On get ad price by hs.");

        String hsInfo = rewardAd.gson.toJson(additionalInfo);
        // Tracks the price event carrying the SDK's info serialised as JSON.
        TrackSdk.trackTrigger(rewardAd.eventBuilder.showPrice(hsInfo).params);
    }
}
