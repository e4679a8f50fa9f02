/*
 * Loads and shows an AdMob rewarded ad as one network behind RewardAdBase. startLoad checks the
 * context, tracks a load call and hands a RewardLoadCallback to RewardedAd.load. show attaches a
 * full-screen callback and a reward listener to the loaded ad, then displays it. isReady accepts
 * an ad only within an hour of loadTimeMillis and drops it otherwise. releaseAd detaches the
 * callback and clears the ad and the load listener.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdUnitIds;

import java.util.Date;

public final class AdmobRewardAd extends RewardAdBase {

    public RewardedAd rewardedAd;
    public RewardLoadCallback rewardListener;
    /**
     * Used by isReady as the load instant; this class never writes it, so it stays 0 unless other
     * code sets it.
     */
    public long loadTimeMillis = 0L;

    public String responseId = "";
    public String adSourceId = "-1";

    @Override
    public final String getNetworkName() {
        return "AdMob";
    }

    @Override
    public final boolean isReady() {
        if (rewardedAd != null) {
            // Worked example: loadTimeMillis 1,000,000 and now 4,600,000 gives 3,600,000, which is
            // not below the limit, so the ad counts as expired.
            long currentTimeMillis = new Date().getTime();
            long thresholdTimeMillis = currentTimeMillis - loadTimeMillis;
            // A loaded ad is only usable for one hour.
            if (thresholdTimeMillis < 3600000L) {
                return true;
            }
        }
        // Reached when there is no ad or it has expired; the field is cleared so an expired ad is
        // not shown later.
        rewardedAd = null;
        return false;
    }

    @Override
    public final void releaseAd() {
        GameAdLog.logDebug("GAD_Reward", "On reward destroy by admob.");
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd = null;
        }
        rewardListener = null;
    }

    @Override
    public final void show(Activity activity) {
        GameAdLog.logDebug("GAD_Reward", "Call show reward by admob.");
        // Stores the application context on the base class, not the activity, so the activity is
        // not held after show.
        context = activity.getApplicationContext();
        // The full-screen callback must be attached before show so that show, dismiss and failure
        // events reach RewardFullScreenCallback.
        rewardedAd.setFullScreenContentCallback(new RewardFullScreenCallback(AdmobRewardAd.this));

        TrackSdk.trackTrigger(eventBuilder.callShow().params);

        rewardedAd.show(activity, new RewardEarnedListener(AdmobRewardAd.this));
    }

    @Override
    public final void startLoad() {
        // Without a usable context nothing is tracked or requested.
        boolean contextOk = checkContext();
        if (!contextOk) {
            return;
        }
        final AdRequest adRequest = new AdRequest.Builder().build();
        GameAdLog.logDebug("GAD_Reward", "Call load reward ad by admob, the ad unit = "
                + AdUnitIds.getRewardedAdUnitId());
        // Kept in a field so releaseAd can drop it; each load creates a new callback.
        rewardListener = new RewardLoadCallback(AdmobRewardAd.this);

        TrackSdk.trackTrigger(eventBuilder.callLoadWithType(loadMode).params);

        RewardedAd.load(context.getApplicationContext(), AdUnitIds.getRewardedAdUnitId(), adRequest,
                rewardListener);
    }
}
