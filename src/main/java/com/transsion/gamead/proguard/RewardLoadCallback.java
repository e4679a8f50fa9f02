/*
 * Receives the result of an AdMob rewarded ad load for its manager. On success it records the load
 * time, attaches a paid-event listener, tracks the load and stores the ad before calling
 * onLoadSuccess. On failure it tracks the error with the manager's loadMode and passes the code
 * and message to handleLoadFailure.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.transsion.game.analytics.TrackSdk;

import java.util.Date;

public final class RewardLoadCallback extends RewardedAdLoadCallback
{
  public final AdmobRewardAd rewardManager;

  public RewardLoadCallback(AdmobRewardAd rewardManager)
  {
    this.rewardManager = rewardManager;
  }

  @Override
  public final void onAdFailedToLoad(LoadAdError error)
  {
    super.onAdFailedToLoad(error);
    int code = error.getCode();
    final String message = error.getMessage();
    GameAdLog.logError("GAD_Reward", "On load reward error by admob , the error code = " + code + ", the error message = " + message);
    // An ad still held from an earlier load is tracked with its response id and then dropped.
    if(rewardManager.rewardedAd != null)
    {
      TrackSdk.trackTrigger(rewardManager.eventBuilder.loadFailedWithResponse(error.getCode(), message, rewardManager.loadMode, rewardManager.rewardedAd.getResponseInfo().getResponseId()).params);
      rewardManager.rewardedAd = null;
    }
    else
    {
      TrackSdk.trackTrigger(rewardManager.eventBuilder.loadFailed(error.getCode(), message, rewardManager.loadMode).params);
    }

    rewardManager.handleLoadFailure(code, message);
  }

  @Override
  public final void onAdLoaded(RewardedAd rewardedAd)
  {
    super.onAdLoaded(rewardedAd);
    // Milliseconds since the epoch, as given by Date.getTime.
    rewardManager.loadTimeMillis = (new Date()).getTime();
    if(rewardedAd != null)
    {
      // The paid listener is bound to this specific ad, so its revenue events report this ad's own
      // response id.
      rewardedAd.setOnPaidEventListener(new RewardPaidEventListener(rewardManager, rewardedAd));
    }
    TrackSdk.trackTrigger(rewardManager.eventBuilder.loadWithResponse(rewardManager.loadMode, rewardedAd.getResponseInfo().getResponseId()).params);
    rewardManager.rewardedAd = rewardedAd;
    // Success handling comes last, so the listener finds the ad ready.
    rewardManager.onLoadSuccess();
  }
}
