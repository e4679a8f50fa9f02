package com.transsion.gamead.proguard;

import com.transsion.gamead.AdRuntimeConfig;
import com.transsion.gamead.GameAdManager;

public final class RewardInterstitialEvent extends AdEventBuilder
{
  public RewardInterstitialEvent()
  {
    super();
    params.putString("target", "rewardInterstitial");
    String extraValue = GameAdManager.initFailReason;
    // The value comes from the runtime config, not from AdUnitIds as in the other events.
    params.putString("value", AdRuntimeConfig.gameAdManager.rewardInterstitialUnitId);
  }
}
