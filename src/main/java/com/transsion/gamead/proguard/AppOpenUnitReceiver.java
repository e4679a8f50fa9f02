/*
 * Hook callback that passes each app-open unit id it receives to AdUnitVerifier.verify under the
 * "appOpen" type.
 */
package com.transsion.gamead.proguard;

import top.canyie.pine.hook.MethodCall;

public final class AppOpenUnitReceiver implements MethodCall
{
  public final AdUnitVerifier verifier;

  public AppOpenUnitReceiver(AdUnitVerifier verifier)
  {
    this.verifier = verifier;
  }

  public final void onReceive(String adUnit)
  {
    AdUnitVerifier.verify(verifier, "appOpen", adUnit);
  }
}
