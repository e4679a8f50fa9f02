/*
 * Handles the AdMob rewarded-interstitial reward callback. It tracks a reward event through the
 * loader's shared tracker, then passes a default reward to the app's show listener if that
 * listener accepts rewards.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameRewardItem;

/**
 * Admob reward interstitial callback, invoked when the user earns the reward.
 */
public final class AdmobRewardInterstitialListener implements OnUserEarnedRewardListener {

    public final RewardInterstitialAdLoader rewardInterstitialAd;

    public AdmobRewardInterstitialListener(RewardInterstitialAdLoader interstitialAd) {
        this.rewardInterstitialAd = interstitialAd;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        GameAdLog.logDebug("GAD_RewardInterstitial", "On get reward interstitial by admob.");

        // The loader's current ad decides which tracking form is used: with an ad the response ID
        // is included.
        RewardedInterstitialAd rewardedAd = rewardInterstitialAd.rewardedAd;
        if (rewardedAd != null) {
            AnalyticsBundle tracker = rewardInterstitialAd.tracker;
            String responseId = rewardedAd.getResponseInfo().getResponseId();
            // The tracker's params are reused across events, so keys left by earlier events
            // (result, code, msg, adSourceId, hsInfo) are removed to keep them out of the reward
            // event.
            tracker.params.putString("action", "getReward");
            tracker.params.putString("responseId", responseId);
            tracker.params.remove("result");
            tracker.params.remove("code");
            tracker.params.remove("msg");
            tracker.params.remove("adSourceId");
            tracker.params.remove("hsInfo");
            TrackSdk.trackTrigger(tracker.params);
        } else {
            // Without an ad, the tracker's own reward builder produces the event.
            TrackSdk.trackTrigger(rewardInterstitialAd.tracker.reward()
                    .params);
        }

        GameAdShowListener showListener = rewardInterstitialAd.showListener;
        if (showListener == null) {
            return;
        }
        // Plain show listeners get no reward call; the rewardItem from AdMob is ignored and
        // DEFAULT_REWARD is always passed.
        if (showListener instanceof GameAdRewardShowListener) {
            GameAdRewardShowListener rewardListener = (GameAdRewardShowListener) showListener;
            rewardListener.onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
        }
    }
}
