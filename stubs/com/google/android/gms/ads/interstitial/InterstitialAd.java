// Stand-in for Google Mobile Ads' interstitial ad. load calls the Pine interstitial hooks with the unit id and
// answers later on the main looper; show fires the full-screen callbacks in their real order
// (StandIn.FullScreenAd).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandIn;

public final class InterstitialAd extends StandIn.FullScreenAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        StandIn.load("interstitial", adUnitId, callback, new InterstitialAd());
    }

    public void show(Activity activity) {
        showAd(null);
    }
}
