/*
 * Handles the "hs" open ad's skip button and its countdown end the same way as a close. Each
 * tracks a close event and calls the show listener's onClose when one is set. It then asks the
 * manager to load the next ad through autoLoadNext.
 */
package com.transsion.gamead.proguard;

import com.tornetra.common.interfacz.OnSkipListener;
import com.transsion.game.analytics.TrackSdk;

public final class OpenAdSkipListener implements OnSkipListener
{
  public final HsOpenAd openAdManager;

  public OpenAdSkipListener(HsOpenAd openAdManager)
  {
    this.openAdManager = openAdManager;
  }

  @Override
  public final void onClick()
  {
    GameAdLog.logVerbose("GAD_Open", "The skip button is clicked on the open ad.");
    TrackSdk.trackTrigger(openAdManager.state.close().params);
    if(openAdManager.showListener != null)
    {
      openAdManager.showListener.onClose();
    }

    openAdManager.autoLoadNext();
  }

  @Override
  public final void onTimeReach()
  {
    GameAdLog.logVerbose("GAD_Open", "The countdown to the open ad is complete.");
    TrackSdk.trackTrigger(openAdManager.state.close().params);
    if(openAdManager.showListener != null)
    {
      openAdManager.showListener.onClose();
    }

    openAdManager.autoLoadNext();
  }
}
