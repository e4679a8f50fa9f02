/*
 * Receives the full-screen events of an AdMob rewarded ad and reports each one through TrackSdk
 * and the manager's show listener. A tracked event carries the ad's response id when the manager
 * still holds the ad, and is the plain event otherwise. Dismissal and a failed show both drop the
 * held ad. Only dismissal can start the next load, and only when AdConfigHelper allows reward
 * preloading. The show callback stores the response id and ad source id on the manager, where the
 * paid-event listener later reads the source id.
 */
package com.transsion.gamead.proguard;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.ShowThrottle;
import com.transsion.gamead.adconfig.AdConfigHelper;

public final class RewardFullScreenCallback extends FullScreenContentCallback
{
  public final AdmobRewardAd rewardManager;

  public RewardFullScreenCallback(AdmobRewardAd rewardManager)
  {
    this.rewardManager = rewardManager;
  }

  @Override
  public final void onAdClicked()
  {
    super.onAdClicked();
    GameAdLog.logVerbose("GAD_Reward", "On click reward ad by admob.");
    if(rewardManager.rewardedAd != null)
    {
      TrackSdk.trackTrigger(rewardManager.eventBuilder.clickWithResponse(rewardManager.rewardedAd.getResponseInfo().getResponseId()).params);
    }
    else
    {
      TrackSdk.trackTrigger(rewardManager.eventBuilder.click().params);
    }

    if(rewardManager.showListener != null)
    {
      rewardManager.showListener.onClick();
    }
  }

  @Override
  public final void onAdDismissedFullScreenContent()
  {
    super.onAdDismissedFullScreenContent();
    GameAdLog.logVerbose("GAD_Reward", "On close reward ad by admob.");
    if(rewardManager.rewardedAd != null)
    {
      TrackSdk.trackTrigger(rewardManager.eventBuilder.closeWithResponse(rewardManager.rewardedAd.getResponseInfo().getResponseId()).params);
    }
    else
    {
      TrackSdk.trackTrigger(rewardManager.eventBuilder.close().params);
    }

    // Cleared before onClose runs, so the listener already sees no ad held.
    rewardManager.rewardedAd = null;

    if(rewardManager.showListener != null)
    {
      rewardManager.showListener.onClose();
    }

    if(AdConfigHelper.canRewardPreload())
    {
      rewardManager.autoLoadNext();
    }
  }

  @Override
  public final void onAdFailedToShowFullScreenContent(AdError error)
  {
    super.onAdFailedToShowFullScreenContent(error);
    // Zeroing ShowThrottle.lastShowTime leaves no recorded show time for an attempt that never
    // showed.
    ShowThrottle.lastShowTime = 0L;

    GameAdLog.logError("GAD_Reward", "On reward ad failed to show by admob. The error code = " + error.getCode() + ", the error message = " + error.getMessage());
    if(rewardManager.rewardedAd != null)
    {
      TrackSdk.trackTrigger(rewardManager.eventBuilder.showFailedWithResponse(error.getCode(), error.getMessage(), rewardManager.rewardedAd.getResponseInfo().getResponseId()).params);
      // The ad is dropped only after the failure is tracked with its response id; no reload starts
      // from a failed show.
      rewardManager.rewardedAd = null;
    }
    else
    {
      TrackSdk.trackTrigger(rewardManager.eventBuilder.showFailed(error.getCode(), error.getMessage()).params);
    }

    if(rewardManager.showListener != null)
    {
      rewardManager.showListener.onShowFailed(error.getCode(), error.getMessage());
    }
  }

  @Override
  public final void onAdImpression()
  {
    super.onAdImpression();
    GameAdLog.logDebug("GAD_Reward", "On reward ad impression by admob.");
    if(rewardManager.showListener != null)
    {
      rewardManager.showListener.onAdImpression();
    }
  }

  @Override
  public final void onAdShowedFullScreenContent()
  {
    super.onAdShowedFullScreenContent();
    // The listener hears of the show before the response id and ad source id are updated and
    // tracked.
    if(rewardManager.showListener != null)
    {
      rewardManager.showListener.onShow();
    }

    GameAdLog.logVerbose("GAD_Reward", "On reward ad show by admob.");
    if(rewardManager.rewardedAd != null)
    {
      ResponseInfo responseInfo = rewardManager.rewardedAd.getResponseInfo();
      rewardManager.responseId = responseInfo.getResponseId();
      AdapterResponseInfo loadedAdapter = responseInfo.getLoadedAdapterResponseInfo();
      // Without a loaded adapter, the previous ad source id stays and is tracked again.
      if(loadedAdapter != null)
      {
        rewardManager.adSourceId = loadedAdapter.getAdSourceId();
      }
    }

    TrackSdk.trackTrigger(rewardManager.eventBuilder.showWithAdSourceAndResponse(rewardManager.adSourceId, rewardManager.responseId).params);
  }
}
