/*
 * Builds a show-risk analytics event that records the activity name, the current ad source type
 * and a show interval stored as a long.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.adconfig.AdConfigHelper;

public final class RiskShowEvent extends AnalyticsBundle {

    public RiskShowEvent(String activityName, long interval) {
        params.putString("action", "chestRisk");
        params.putString("eventType", "showRisk");
        params.putString("target", "gamead");
        params.putString("activityName", activityName);
        params.putInt("adSourceType", AdConfigHelper.getAdSource());
        params.putInt("version_type", 1);
        params.putLong("showInterval", interval);
    }

}
