/*
 * Handles a user earning a reward from an AdMob rewarded ad: it tracks a reward event, then passes
 * a default reward item to the show listener when that listener is a GameAdRewardShowListener.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameRewardItem;

public final class RewardEarnedListener implements OnUserEarnedRewardListener
{
  public final AdmobRewardAd rewardManager;

  public RewardEarnedListener(AdmobRewardAd rewardManager)
  {
    this.rewardManager = rewardManager;
  }

  @Override
  public final void onUserEarnedReward(RewardItem rewardItem)
  {
    GameAdLog.logDebug("GAD_Reward", "On get reward by admob.");
    if(rewardManager.rewardedAd != null)
    {
      // The manager's shared builder is reused, so result, code, msg, adSourceId and hsInfo left
      // from earlier events are removed before this reward event is tracked.
      AnalyticsBundle eventBuilder = rewardManager.eventBuilder;
      String responseId = rewardManager.rewardedAd.getResponseInfo().getResponseId();
      eventBuilder.params.putString("action", "getReward");
      eventBuilder.params.putString("responseId", responseId);
      eventBuilder.params.remove("result");
      eventBuilder.params.remove("code");
      eventBuilder.params.remove("msg");
      eventBuilder.params.remove("adSourceId");
      eventBuilder.params.remove("hsInfo");
      TrackSdk.trackTrigger(eventBuilder.params);
    }
    else
    {
      TrackSdk.trackTrigger(rewardManager.eventBuilder.reward().params);
    }

    // The AdMob RewardItem is not passed on; the listener always receives
    // GameRewardItem.DEFAULT_REWARD.
    if(rewardManager.showListener != null && rewardManager.showListener instanceof GameAdRewardShowListener)
    {
      ((GameAdRewardShowListener) rewardManager.showListener).onUserEarnedReward(GameRewardItem.DEFAULT_REWARD);
    }
  }
}
