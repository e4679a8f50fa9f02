// Stand-in for Google Mobile Ads' info on the adapter that served an ad.
package com.google.android.gms.ads;

public final class AdapterResponseInfo {
    private final String adSourceId;

    AdapterResponseInfo(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public String getAdSourceId() {
        return adSourceId;
    }
}
