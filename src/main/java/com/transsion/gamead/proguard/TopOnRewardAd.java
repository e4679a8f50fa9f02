/*
 * Loads and shows TopOn reward videos through ATRewardVideoAd. setLoadListener must run before
 * startLoad, because it creates the TopOnRewardListener that each new ad object receives.
 * startLoad reports the request and loads a fresh ad, show reports the call and displays the ad,
 * and releaseAd detaches both and drops them.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;

public final class TopOnRewardAd extends RewardAdBase {
    public TopOnRewardListener listener;
    public ATRewardVideoAd rewardVideoAd;

    @Override
    public final void setLoadListener(GameAdLoadListener loadListener) {
        this.loadListener = loadListener;
        listener = new TopOnRewardListener(this);
    }

    @Override
    public final void show(Activity activity) {
        GameAdLog.logDebug("GAD_Reward", "Call show reward ad by top on.");
        TrackSdk.trackTrigger(eventBuilder.callShow().params);
        // Throws NullPointerException if no load has started, since rewardVideoAd is then still
        // null; check isReady first.
        rewardVideoAd.show(activity);
    }

    @Override
    public final String getNetworkName() {
        return "TopOn";
    }

    @Override
    public final boolean isReady() {
        return rewardVideoAd != null && rewardVideoAd.isAdReady();
    }

    @Override
    public final void startLoad() {
        // Nothing is tracked or loaded when checkContext() fails.
        if (checkContext()) {
            String adUnitId = AdUnitIds.getRewardedAdUnitId();
            GameAdLog.logDebug("GAD_Reward", "Call load reward ad by top on , ad unit id = " + adUnitId);
            TrackSdk.trackTrigger(eventBuilder.callLoadWithType(loadMode).params);
            // Each load builds a new ad object with the application context and replaces any
            // earlier one.
            rewardVideoAd = new ATRewardVideoAd(context.getApplicationContext(), adUnitId);
            rewardVideoAd.setAdListener(listener);
            rewardVideoAd.load();
        }
    }

    @Override
    public final void releaseAd() {
        GameAdLog.logDebug("GAD_Reward", "On reward destroy by top on.");
        if (rewardVideoAd != null) {
            // After release the listener is null, so setLoadListener must be called again before
            // the next load.
            rewardVideoAd.setAdListener(null);
        }
        rewardVideoAd = null;
        listener = null;
    }
}
