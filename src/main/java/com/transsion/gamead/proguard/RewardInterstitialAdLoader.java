/*
 * Loads and shows an AdMob rewarded interstitial through the BaseAdLoader flow. startLoad requests
 * the ad with a fresh load callback, which stores the ad and its load time and then calls
 * onLoadSuccess. isReady treats the cached ad as valid for one hour after that time and discards
 * it afterwards. show attaches the full-screen and reward listeners and displays the ad, and
 * releaseAd detaches the callback and drops the ad.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdRuntimeConfig;

import java.util.Date;

/**
 * 激励插屏广告管理者。
 */
public final class RewardInterstitialAdLoader extends BaseAdLoader {

    public RewardInterstitialLoadCallback loadCallback;

    public String responseId;

    public String adSourceId;

    public final RewardInterstitialEvent tracker = new RewardInterstitialEvent();

    /**
     * The current Reward Interstitial ad object loaded by Admob.
     */
    public RewardedInterstitialAd rewardedAd = null;
    /**
     * 广告被加载成功的时间戳。
     */
    public long loadedTime;

    /**
     * 构造函数。
     */
    public RewardInterstitialAdLoader( ) {
        // Stays 0 until onAdLoaded stamps the load time. isReady also requires rewardedAd to be
        // set.
        loadedTime = 0;
    }

    /**
     * Called to show ad.
     *
     * @param activity The activity.
     */
    @Override
    public final void show(Activity activity) {
        GameAdLog.logDebug("GAD_RewardInterstitial", "Call show reward interstitial by admob.");
        // Sets context again from the activity, so checkContext and onLoadSuccess in BaseAdLoader
        // see a non-null context on later loads.
        this.context = activity.getApplicationContext();
        // The full-screen callback is attached before show so that it receives the events of this
        // display.
        rewardedAd.setFullScreenContentCallback(new RewardInterstitialFullScreenCallback(this));
        TrackSdk.trackTrigger(tracker.callShow().params);
        rewardedAd.show(activity, new AdmobRewardInterstitialListener(this));
    }

    @Override
    public final String getAdName() {
        return "RewardInterstitial";
    }

    @Override
    public final String getTag() {
        return "GAD_RewardInterstitial";
    }

    @Override
    public final String getNetworkName() {
        return "AdMob";
    }

    @Override
    public final AdEventBuilder getTracker() {
        return tracker;
    }

    /**
     * Return true if had loaded ad ready.
     *
     * @return Ad loaded.
     */
    @Override
    public final boolean isReady( ) {
        if (rewardedAd != null) {
            //The ad is loaded.
            long nowTs = new Date().getTime();
            long millisecond = nowTs - loadedTime;
            // 3600000 ms is one hour: for an ad loaded at t, a check at t+3599999 returns true,
            // and a check at t+3600000 clears rewardedAd and returns false, so later calls stay
            // false until the next load.
            if (millisecond < 3600000L) {
                //The ad is not expired.
                return true;
            } else {
                rewardedAd = null;
                return false;
            }
        } else {
            rewardedAd = null;
            return false;
        }
    }

    /**
     * Called when ready to load ad.
     */
    @Override
    public final void startLoad( ) {
        // On a null context, checkContext tracks the failure, notifies the listener and destroys
        // the loader, so no request is made.
        if (!checkContext()) {
            return;
        }

        AdRequest request = new AdRequest.Builder().build();
        String adUnitId = AdRuntimeConfig.gameAdManager.rewardInterstitialUnitId;
        GameAdLog.logDebug("GAD_RewardInterstitial", "Call load reward interstitial ad by admob, the ad unit = " + adUnitId);
        loadCallback = new RewardInterstitialLoadCallback(this);
        TrackSdk.trackTrigger(tracker.callLoadWithType(loadMode).params);
        RewardedInterstitialAd.load(context.getApplicationContext(), adUnitId, request, loadCallback);
    }

    /**
     * Called when release ad object.
     */
    @Override
    public final void releaseAd( ) {
        GameAdLog.logDebug("GAD_RewardInterstitial", "On reward interstitial destroy by admob.");
        if (rewardedAd != null) {
            // Detaches the callback before dropping the reference, so the released ad no longer
            // reports events to this loader.
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd = null;
        }
        loadCallback = null;
    }
}
