/*
 * Forwards an ad unit id received from a Pine method hook to AdUnitVerifier.verify with the stored
 * verifier, tagged as rewardInterstitial.
 */
package com.transsion.gamead.proguard;

import top.canyie.pine.hook.MethodCall;

public final class RewardInterstitialHookCall implements MethodCall {

    public final AdUnitVerifier hookManager;

    public RewardInterstitialHookCall(AdUnitVerifier adUnitVerifier) {
        this.hookManager = adUnitVerifier;
    }

    public final void onReceive(String adUnitId) {
        AdUnitVerifier.verify(this.hookManager, "rewardInterstitial", adUnitId);
    }
}
