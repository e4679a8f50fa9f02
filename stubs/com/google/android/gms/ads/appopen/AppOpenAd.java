// Stand-in for Google Mobile Ads' app-open ad. load calls the Pine appOpen hooks with the unit id and
// answers later on the main looper; show fires the full-screen callbacks in their real order
// (StandIn.FullScreenAd).
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.StandIn;

public final class AppOpenAd extends StandIn.FullScreenAd {
    private AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAd.AppOpenAdLoadCallback callback) {
        StandIn.load("appOpen", adUnitId, callback, new AppOpenAd());
    }

    public void show(Activity activity) {
        showAd(null);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
