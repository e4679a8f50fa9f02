/*
 * Interstitial ad for the "hs" network that loads a TInterstitialAd for the current interstitial
 * unit id and reports loads and shows through TrackSdk. canLoad turns false when an ad is shown
 * and turns true again only in releaseAd, so startLoad refuses to load between a show and the
 * release.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.google.gson.Gson;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.mediation.ad.TInterstitialAd;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.constant.AdStatus;

public final class HsInterstitialAd extends BaseInterstitialAd
{
  public TInterstitialAd interstitialAd;
  public final Gson gson = new Gson();
  public boolean canLoad = true;

  @Override
  public final boolean isShowing()
  {
    return showing;
  }

  @Override
  public final boolean isReady()
  {
    // Ready only when an ad object exists, reports having an ad, and the base status is not
    // LOADING.
    return interstitialAd != null && interstitialAd.hasAd() && status != AdStatus.LOADING;
  }

  @Override
  public final void show(Activity activity)
  {
    GameAdLog.logDebug("GAD_Interstitial", "Call show interstitial ad by hs, the ad unit = " + AdUnitIds.getInterstitialAdUnitId());
    // The show call is tracked before the ad is asked to show.
    TrackSdk.trackTrigger(this.stateManager.callShow().params);
    interstitialAd.show(activity);
    this.canLoad = false;
  }

  @Override
  public final String getNetworkName()
  {
    return "hs";
  }

  @Override
  public final void startLoad()
  {
    // While loading is blocked, the load listener gets code -100, the same code is tracked as a
    // user load failure, and no ad object is created.
    if (!canLoad)
    {
      GameAdLog.logError("GAD_Interstitial", "You should not load while ad is showing.");
      if (loadListener != null)
      {
        loadListener.onAdFailedToLoad(-100, "You should not load while ad is showing.");
      }

      TrackSdk.trackTrigger(stateManager.userLoadFail(-100).params);

      return;
    }

    String adUnit = AdUnitIds.getInterstitialAdUnitId();
    // Each load that passes checkContext creates a fresh TInterstitialAd, replacing any earlier
    // one; its results arrive through InterstitialAdListener, which holds this object.
    if(checkContext()) {
      GameAdLog.logDebug("GAD_Interstitial", "Call load interstitial ad by hs , the ad unit = " + adUnit);
      TrackSdk.trackTrigger(stateManager.callLoadWithType(loadMode).params);
      interstitialAd = new TInterstitialAd(context.getApplicationContext(), adUnit);
      TAdRequestBody requestBody = new TAdRequestBody.AdRequestBodyBuild().setAdditionalListener(new InterstitialAdListener(this)).build();
      interstitialAd.setRequestBody(requestBody);
      interstitialAd.loadAd();
    }
  }

  @Override
  public final void releaseAd()
  {
    if (interstitialAd != null)
    {
      interstitialAd.destroy();
      interstitialAd = null;
    }

    canLoad = true;
    GameAdLog.logDebug("GAD_Interstitial", "Interstitial was destroy by hs.");
  }
}
