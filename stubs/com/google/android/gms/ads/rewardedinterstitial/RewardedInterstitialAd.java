// Stand-in for Google Mobile Ads' rewarded interstitial ad. load calls the Pine rewardInterstitial hooks with the unit id and
// answers later on the main looper; show fires the full-screen callbacks in their real order
// (StandIn.FullScreenAd).
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandIn;

public final class RewardedInterstitialAd extends StandIn.FullScreenAd {
    private RewardedInterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        StandIn.load("rewardInterstitial", adUnitId, callback, new RewardedInterstitialAd());
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        showAd(rewardListener);
    }
}
