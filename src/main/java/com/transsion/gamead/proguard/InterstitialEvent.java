/*
 * Starts an interstitial analytics event with target interstitial. Its value is either the
 * configured interstitial unit id or a value the caller supplies.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.AdUnitIds;

public final class InterstitialEvent extends AdEventBuilder {

    public InterstitialEvent() {
        params.putString("target", "interstitial");
        params.putString("value", AdUnitIds.getInterstitialAdUnitId());
    }

    public InterstitialEvent(String value) {
        params.putString("target", "interstitial");
        params.putString("value", value);
    }
}
