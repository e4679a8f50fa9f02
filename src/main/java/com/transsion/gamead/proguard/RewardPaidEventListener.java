/*
 * Tracks revenue reported for one AdMob rewarded ad. One AdValueEvent for the current rewarded
 * unit id is created on the first paid event and reused after that. Each paid event fills it with
 * the currency, the value in micros, the precision type, the ad's response id and the manager's
 * adSourceId.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdUnitIds;

public final class RewardPaidEventListener implements OnPaidEventListener
{
  public final RewardedAd rewardedAd;
  public AdValueEvent paidEvent;
  public final AdmobRewardAd manager;

  public RewardPaidEventListener(AdmobRewardAd manager, RewardedAd rewardedAd)
  {
    this.manager = manager;
    this.rewardedAd = rewardedAd;
  }

  @Override
  public final void onPaidEvent(AdValue adValue)
  {
    String currency = adValue.getCurrencyCode();
    // Micros are millionths of the currency unit, so 1500000 means 1.5.
    long micros = adValue.getValueMicros();
    int precision = adValue.getPrecisionType();
    if(paidEvent == null)
    {
      paidEvent = new AdValueEvent("reward", AdUnitIds.getRewardedAdUnitId());
    }

    // Overwrites the manager's responseId with this ad's response id before tracking.
    manager.responseId = rewardedAd.getResponseInfo().getResponseId();
    paidEvent.setValueInfo(currency, micros, precision, manager.responseId, manager.adSourceId);
    TrackSdk.trackTrigger(paidEvent.params);
  }
}
