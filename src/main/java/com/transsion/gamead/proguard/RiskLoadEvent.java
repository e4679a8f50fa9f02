/*
 * Builds a load-risk event that pairs the configured id with the ad unit id actually used, which
 * goes under illegalValue.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.adconfig.AdConfigHelper;

public final class RiskLoadEvent extends AnalyticsBundle {

    public RiskLoadEvent(String adType, String configuredId, String adUnitId) {
        params.putString("action", "chestRisk");
        params.putString("eventType", "loadRisk");
        params.putString("target", "gamead");
        params.putInt("adSourceType", AdConfigHelper.getAdSource());
        params.putInt("version_type", 1);
        params.putString("adType", adType);
        // The source name is always admob, whatever number adSourceType holds.
        params.putString("adSourceName", "admob");
        params.putString("value", configuredId);
        params.putString("illegalValue", adUnitId);
    }

}
