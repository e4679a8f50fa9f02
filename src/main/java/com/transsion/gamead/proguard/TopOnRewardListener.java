/*
 * Turns ATRewardVideoListener callbacks for one TopOnRewardAd into analytics events from its
 * eventBuilder and into calls on its show listener. Load success and failure go back to the ad's
 * onLoadSuccess and handleLoadFailure. Closing starts the next load when AdConfigHelper allows
 * reward preload. The reward goes only to a show listener that is a GameAdRewardShowListener.
 */
package com.transsion.gamead.proguard;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameRewardItem;
import com.transsion.gamead.adconfig.AdConfigHelper;

public final class TopOnRewardListener implements ATRewardVideoListener {

    public final TopOnRewardAd rewardAd;

    public TopOnRewardListener(TopOnRewardAd ad) {
        rewardAd = ad;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        //广告加载成功
        rewardAd.onLoadSuccess();
        // The load event is tagged with the ad's loadMode, the same value the load-failure event
        // uses.
        TrackSdk.trackTrigger(rewardAd.eventBuilder.loadWithType(rewardAd.loadMode).params);
    }

    @Override
    public void onRewardedVideoAdFailed(AdError errorMsg) {
        // These defaults are kept when errorMsg is null or its code cannot be parsed. For example,
        // a code of "abc" leaves -100 and an empty reason, because the reason is read only after
        // the code parses.
        int errorCode = -100;
        String failReason ="";
        try {
            if (errorMsg != null) {
                errorCode = Integer.parseInt(errorMsg.getCode());
                failReason = errorMsg.getDesc();
            }
        }catch (Exception e){
            GameAdLog.logError("GAD_Reward", "Can not get error code from adError,use default error code -100.");
        }

        GameAdLog.logError("GAD_Reward", "On reward ad video failed by top on. The error code = "+ errorCode +", the error message = " +failReason);

        TrackSdk.trackTrigger(rewardAd.eventBuilder.loadFailed(errorCode, failReason,rewardAd.loadMode).params);
        rewardAd.handleLoadFailure(errorCode,failReason);
    }

    @Override
    public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {
        GameAdLog.logDebug("GAD_Reward", "On reward ad video plat start by TopOn.");
        if (rewardAd.showListener != null) rewardAd.showListener.onShow();
        // With ad info, the show event carries the network firm id as its ad source; without it, a
        // plain show-success event is sent.
        if (atAdInfo != null) {
            TrackSdk.trackTrigger(rewardAd.eventBuilder.showWithAdSource(""+atAdInfo.getNetworkFirmId()).params);
        }else {
            TrackSdk.trackTrigger(rewardAd.eventBuilder.showSuccess().params);
        }
    }

    @Override
    public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
        GameAdLog.logDebug("GAD_Reward", "On reward ad video plat end by top on.");
    }

    @Override
    public void onRewardedVideoAdPlayFailed(AdError errorMsg, ATAdInfo atAdInfo) {
        // The shared start time is set to zero on a play failure, while a banner click sets it to
        // the current elapsed time.
        AnalyticsHolder.analytics.startTime = 0L;
        GameAdLog.logError("GAD_Reward", "On reward ad video play fail by top on. The error code = " + errorMsg.getCode() + ",the error message = " + errorMsg.getDesc());
        int errCode;
        String errMsg = errorMsg.getDesc();
        // Here an unparsable code becomes -1, not the -100 default used for load failures.
        try {
            errCode = Integer.parseInt(errorMsg.getCode());
        } catch (Exception e) {
            e.printStackTrace();
            errCode = -1;
        }
        TrackSdk.trackTrigger(rewardAd.eventBuilder.showFailed(errCode,errMsg).params);
        if (rewardAd.showListener != null)
            rewardAd.showListener.onShowFailed(errCode,errMsg);
    }

    @Override
    public void onRewardedVideoAdClosed(ATAdInfo atAdInfo) {
        GameAdLog.logDebug("GAD_Reward", "On reward ad video closed by top on.");
        TrackSdk.trackTrigger(rewardAd.eventBuilder.close().params);
        if (rewardAd.showListener != null) {
            rewardAd.showListener.onClose();
        }
        // The close event and the close callback go out before any automatic next load starts.
        if (AdConfigHelper.canRewardPreload()) {
            rewardAd.autoLoadNext();
        }
    }

    @Override
    public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
        GameAdLog.logDebug("GAD_Reward", "On reward ad video clicked by top on.");
        TrackSdk.trackTrigger(rewardAd.eventBuilder.click().params);
        if (rewardAd.showListener != null) rewardAd.showListener.onClick();
    }

    @Override
    public void onReward(ATAdInfo atAdInfo) {
        GameAdLog.logDebug("GAD_Reward", "On earned reward by TopOn.");
        TrackSdk.trackTrigger(rewardAd.eventBuilder.reward().params);
        // Listeners of other types still get onShow, onClose and onClick, but no reward; each
        // earned reward reports GameRewardItem.DEFAULT_REWARD.
        if (rewardAd.showListener instanceof GameAdRewardShowListener) {
            ((GameAdRewardShowListener) rewardAd.showListener).onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
        }
    }
}
