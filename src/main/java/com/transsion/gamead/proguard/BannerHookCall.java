/*
 * Forwards an ad unit id received from a Pine method hook to AdUnitVerifier.verify with the stored
 * verifier, tagged as banner.
 */
package com.transsion.gamead.proguard;

import top.canyie.pine.hook.MethodCall;

public final class BannerHookCall implements MethodCall {

    public final AdUnitVerifier hookManager;

    public BannerHookCall(AdUnitVerifier adUnitVerifier) {
        this.hookManager = adUnitVerifier;
    }

    public final void onReceive(String adUnitId) {
        AdUnitVerifier.verify(this.hookManager, "banner", adUnitId);
    }
}
