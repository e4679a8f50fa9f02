// Stand-in for Google Mobile Ads' AdMob mediation adapter class, used only as the key of a
// request's network extras (AdRequest.Builder.addNetworkExtrasBundle).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
