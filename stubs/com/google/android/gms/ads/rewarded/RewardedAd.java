// Stand-in for Google Mobile Ads' rewarded ad. load calls the Pine reward hooks with the unit id and
// answers later on the main looper; show fires the full-screen callbacks in their real order
// (StandIn.FullScreenAd).
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.StandIn;

public final class RewardedAd extends StandIn.FullScreenAd {
    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        StandIn.load("reward", adUnitId, callback, new RewardedAd());
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        showAd(rewardListener);
    }
}
