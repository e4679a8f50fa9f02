/*
 * Tracking event with action "psConnect" that records the given connection state under target
 * "gamead".
 */
package com.transsion.gamead.proguard;

public final class PsConnectEvent extends AnalyticsBundle
{
  public PsConnectEvent(int state)
  {
    super();
    params.putString("target", "gamead");
    params.putInt("version_type", 1);
    params.putString("action", "psConnect");
    params.putInt("state", state);
  }
}
