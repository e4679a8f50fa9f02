/*
 * Gives every reward ad implementation the same name, log tag and tracker, and leaves loading and
 * showing to subclasses. The tracker's ad unit id is read once, at construction.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.AdUnitIds;

public abstract class RewardAdBase extends BaseAdLoader {

    public final RewardEventParams eventBuilder = new RewardEventParams(AdUnitIds.getRewardedAdUnitId());

    @Override
    public final String getAdName() {
        return "Reward";
    }

    @Override
    public final String getTag() {
        return "GAD_Reward";
    }

    @Override
    public final AdEventBuilder getTracker() {
        return eventBuilder;
    }

}
