/*
 * Builds an interstitial tracking event with source "ps" and the given version. Chained calls then
 * add action, code, result or a load-failure message, and each returns the same builder.
 */
package com.transsion.gamead.proguard;

import android.text.TextUtils;

public final class InterstitialEvent2 extends AdEventBuilder
{
  public InterstitialEvent2(String value, String version)
  {
    super();
    params.putString("target", "interstitial");
    if(!TextUtils.isEmpty(value))
    {
      params.putString("value", value);
    }

    params.putInt("version_type", 1);
    params.putString("source", "ps");
    params.putString("psAdVer", version);
  }

  public final InterstitialEvent2 withAction(String action, Integer code, Integer result)
  {
    params.putString("action", action);
    if(code != null)
    {
      params.putInt("code", code);
    }

    if(result != null)
    {
      params.putInt("result", result);
    }

    return this;
  }

  public final InterstitialEvent2 withLoadError(int code, String msg)
  {
    params.putString("action", "load");
    params.putInt("result", 0);
    // A code of -10000 is left out. Example: withLoadError(-10000, "") leaves only action "load"
    // and result 0.
    if(code != -10000)
    {
      params.putInt("code", code);
    }

    if(!TextUtils.isEmpty(msg))
    {
      params.putString("msg", msg);
    }

    return this;
  }
}
