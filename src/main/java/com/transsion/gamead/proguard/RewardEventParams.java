package com.transsion.gamead.proguard;

import com.transsion.gamead.AdUnitIds;

public final class RewardEventParams extends AdEventBuilder {

    /**
     * Tags the event as reward for the given unit; the no-arg form uses the configured rewarded
     * unit.
     */
    public RewardEventParams(String adUnitId) {

        eventParams.putString("target", "reward");
        eventParams.putString("value", adUnitId);
    }

    public RewardEventParams() {
        eventParams.putString("target", "reward");
        eventParams.putString("value", AdUnitIds.getRewardedAdUnitId());
    }
}
