package com.transsion.gamead.proguard;

public final class AdValueEvent extends AnalyticsBundle {

    /**
     * "target" holds the format name and "value" holds the ad unit id.
     */
    public AdValueEvent(String domainName, String realAdUnitId) {
        params.putString("target", domainName);
        params.putInt("version_type", 1);
        params.putString("action", "adValue");
        params.putString("value", realAdUnitId);
    }

    public final void setValueInfo(String currencyCode, long valueMicros, int precision,
                                   String adSourceId, String errorId) {
        params.putString("currencyCode", currencyCode);
        params.putLong("valueMicros", valueMicros);
        params.putInt("precisionType", precision);
        // The fourth argument is stored as responseId and the fifth as adSourceId, whatever the
        // parameter names say.
        params.putString("responseId", adSourceId);
        params.putString("adSourceId", errorId);
    }

}
