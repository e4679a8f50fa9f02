package com.transsion.gamead.proguard;

import top.canyie.pine.hook.MethodCall;

public final class RewardCallback implements MethodCall {
    public final AdUnitVerifier owner;

    public RewardCallback(AdUnitVerifier adUnitVerifier) {
        this.owner = adUnitVerifier;
    }

    /**
     * Forwards the received string to AdUnitVerifier under the reward kind.
     */
    public final void onReceive(String str) {
        AdUnitVerifier.verify(this.owner, "reward", str);
    }
}
