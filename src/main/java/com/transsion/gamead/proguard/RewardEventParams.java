/*
 * Seeds reward event parameters with target "reward" and an ad unit ID as value, taken from the
 * caller or from AdUnitIds.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.AdUnitIds;

public final class RewardEventParams extends AdEventBuilder {

    public RewardEventParams(String adUnitId) {

        params.putString("target", "reward");
        params.putString("value", adUnitId);
    }

    public RewardEventParams() {
        params.putString("target", "reward");
        params.putString("value", AdUnitIds.getRewardedAdUnitId());
    }
}
