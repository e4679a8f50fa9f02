/*
 * Hook callback that passes each native unit id it receives to AdUnitVerifier.verify under the
 * "native" type.
 */
package com.transsion.gamead.proguard;

import top.canyie.pine.hook.MethodCall;

public final class NativeUnitReceiver implements MethodCall
{
  public final AdUnitVerifier verifier;

  public NativeUnitReceiver(AdUnitVerifier verifier)
  {
    this.verifier = verifier;
  }

  public final void onReceive(String adUnit)
  {
    AdUnitVerifier.verify(verifier, "native", adUnit);
  }
}
