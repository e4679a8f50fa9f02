/*
 * Builds a paid ad-value event; the constructor stores the ad unit id under "value".
 */
package com.transsion.gamead.proguard;

public final class AdValueEvent extends AnalyticsBundle {

    public AdValueEvent(String adType, String adUnitId) {
        params.putString("target", adType);
        params.putInt("version_type", 1);
        params.putString("action", "adValue");
        params.putString("value", adUnitId);
    }

    /**
     * Overwrites all five keys on each call, so one instance can be reused for successive paid
     * events.
     */
    public final void setValueInfo(String currencyCode, long valueMicros, int precision,
                                   String responseId, String adSourceId) {
        params.putString("currencyCode", currencyCode);
        params.putLong("valueMicros", valueMicros);
        params.putInt("precisionType", precision);
        params.putString("responseId", responseId);
        params.putString("adSourceId", adSourceId);
    }

}
