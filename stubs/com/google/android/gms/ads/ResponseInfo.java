// Stand-in for Google Mobile Ads' response info: a random id for each loaded ad, served through the
// AdMob adapter.
package com.google.android.gms.ads;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.util.UUID;

public final class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();
    private final AdapterResponseInfo loadedAdapterResponseInfo = new AdapterResponseInfo(AdMobAdapter.class.getName());

    ResponseInfo() {
    }

    public String getResponseId() {
        return responseId;
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return loadedAdapterResponseInfo;
    }
}
