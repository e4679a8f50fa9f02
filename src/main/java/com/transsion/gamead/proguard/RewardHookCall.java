/*
 * Passes an ad unit id reported for rewarded ads to AdUnitVerifier.verify, along with the owning
 * verifier and the label "reward".
 */
package com.transsion.gamead.proguard;

import top.canyie.pine.hook.MethodCall;

public final class RewardHookCall implements MethodCall {
    public final AdUnitVerifier owner;

    public RewardHookCall(AdUnitVerifier adUnitVerifier) {
        this.owner = adUnitVerifier;
    }

    public final void onReceive(String adUnitId) {
        AdUnitVerifier.verify(this.owner, "reward", adUnitId);
    }
}
