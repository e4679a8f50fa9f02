/*
 * Detects ad loads that use a unit id from another ad account. updateUnitIds stores the expected
 * id for each ad type from a JSON config. When the GameIdSafeManager library is present,
 * initSecurity registers one receiver per ad type with it. Each receiver passes the unit id it
 * gets to verify, which compares it with the stored id and sends a risk event through TrackSdk on
 * a mismatch. Call updateUnitIds before initSecurity, because the app-open receiver is registered
 * only if appOpenUnitId is already set.
 */
package com.transsion.gamead.proguard;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import top.canyie.pine.GameIdSafeManager;

import com.transsion.game.analytics.TrackSdk;

public final class AdUnitVerifier
{
  /**
   * Expected unit ids per ad type, read by verify; each stays null until a config supplies a
   * non-empty value.
   */
  public String bannerUnitId;
  public String interstitialUnitId;
  public String rewardInterstitialUnitId;
  public String nativeUnitId;
  public String rewardUnitId;
  public String appOpenUnitId;
  /**
   * Set before registration, so later initSecurity calls with the switch on register nothing
   * again.
   */
  public volatile boolean initialized = false;
  public volatile boolean safeManagerExists = false;
  /**
   * Accounts that verify accepts even when they differ from the configured one; they are matched
   * against the text before the first slash of a unit id.
   */
  public final List whitelistedAccounts = Arrays.asList(new String[]{
          "ca-app-pub-0000000000000001",
          "ca-app-pub-0000000000000002",
          "ca-app-pub-0000000000000003",
          "ca-app-pub-0000000000000004",
          "ca-app-pub-0000000000000005",
          "ca-app-pub-0000000000000006",
          "ca-app-pub-0000000000000007",
          "ca-app-pub-0000000000000008",
          "ca-app-pub-0000000000000009"
  });

  /**
   * optString gives an empty string for a missing key, so that field keeps its previous value.
   */
  public final void updateUnitIds(JSONObject data)
  {
    bannerUnitId = firstNonEmpty(bannerUnitId, data.optString("BannerUnitId"));
    interstitialUnitId = firstNonEmpty(interstitialUnitId, data.optString("InterstitialUnitId"));
    rewardUnitId = firstNonEmpty(rewardUnitId, data.optString("RewardUnitId"));
    nativeUnitId = firstNonEmpty(nativeUnitId, data.optString("NativeUnitId"));
    appOpenUnitId = firstNonEmpty(appOpenUnitId, data.optString("AppOpenUnitId"));
    rewardInterstitialUnitId = firstNonEmpty(rewardInterstitialUnitId, data.optString("RewardInterstitialUnitId"));
  }

  public final void initSecurity(boolean switchEnabled)
  {
    // A Throwable from the probe, such as an absent library class, counts as no safe manager.
    try
    {
      safeManagerExists = GameIdSafeManager.isExist();
    }
    catch(Throwable error)
    {
      if(GameAdLog.secretEnabled)
      {
        Log.w("GAD_SECRET", "Can not find safe manager.");
      }

      safeManagerExists = false;
    }

    // Nothing is registered on API level 31. Example: level 30 registers with debug on, and level
    // 33 registers with debug off.
    if(safeManagerExists && Build.VERSION.SDK_INT != 31)
    {
      GameAdLog.logSecretDebug("GAD_SECRET", "Is security switch enable : " + switchEnabled);
      if(switchEnabled && !initialized)
      {
        initialized = true;
        if(Build.VERSION.SDK_INT < 31)
        {
          GameIdSafeManager.setDebug(true);
        }
        else
        {
          GameIdSafeManager.setDebug(false);
        }

        GameAdLog.logSecretDebug("GAD_SECRET", "Init security manager.");
        GameIdSafeManager.hookAdmobRewardLoad(new RewardHookCall(this));
        GameIdSafeManager.hookAdmobBannerLoad(new BannerHookCall(this));
        GameIdSafeManager.hookAdmobInterstitialLoad(new InterstitialHookCall(this));
        GameIdSafeManager.hookAdmobRewardInterstitialLoad(new RewardInterstitialHookCall(this));
        if(!TextUtils.isEmpty(appOpenUnitId))
        {
          GameIdSafeManager.hookAdmobAppOpenLoad(new AppOpenUnitReceiver(this));
        }

        GameIdSafeManager.hookAdmobNativeLoad(new NativeUnitReceiver(this));
      }
    }
  }

  // Reports a load whose unit id belongs to another account that is not whitelisted.
  public static void verify(AdUnitVerifier verifier, String type, String adUnit)
  {
    String realId = "";
    // An unknown type leaves realId empty, so nothing is checked or reported.
    switch(type)
    {
      case "appOpen":
        realId = verifier.appOpenUnitId;
        break;
      case "rewardInterstitial":
        realId = verifier.rewardInterstitialUnitId;
        break;
      case "reward":
        realId = verifier.rewardUnitId;
        break;
      case "native":
        realId = verifier.nativeUnitId;
        break;
      case "interstitial":
        realId = verifier.interstitialUnitId;
        break;
      case "banner":
        realId = verifier.bannerUnitId;
        break;
    }

    if(realId != null && !realId.isEmpty() && adUnit != null && !adUnit.isEmpty())
    {
      if(!realId.equals(adUnit))
      {
        try
        {
          // Example: expected "a/1" and loaded "a/2" share account "a" and pass; loaded "b/2"
          // passes only if "b" is whitelisted, otherwise a RiskLoadEvent is tracked.
          String[] realAdUnitParts = realId.split("/");
          String realAccount = realAdUnitParts[0];
          String[] adUnitParts = adUnit.split("/");
          String account = adUnitParts[0];
          if(realAccount.equals(account) || verifier.whitelistedAccounts.contains(account))
          {
            return;
          }
        }
        catch(Exception error)
        {
          // An id made only of slashes splits into an empty array, so reading index 0 throws; the
          // error is logged and nothing is reported.
          if(GameAdLog.secretEnabled)
          {
            Log.e("GAD_SECRET", "Verify account error. The error message is :" + error.getMessage());
          }

          return;
        }

        if(GameAdLog.secretEnabled)
        {
          Log.w("GAD_SECRET", "Verify failed!");
        }

        RiskLoadEvent event = new RiskLoadEvent(type, realId, adUnit);
        TrackSdk.trackTrigger(event.params);
      }
    }
  }

  public static String firstNonEmpty(String field, String moduleValue)
  {
    return !TextUtils.isEmpty(moduleValue) ? moduleValue : field;
  }
}
