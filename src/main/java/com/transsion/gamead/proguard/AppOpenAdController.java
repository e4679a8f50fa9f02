/*
 * Drives AdMob app-open ads. startLoad sends a request whose callback stores the ad in appOpenAd
 * and sets loadTime. isReady checks that stored ad, and show attaches full-screen callbacks and
 * displays it. The public fields are written by the load and paid callbacks, so this state is
 * shared with them. releaseAd detaches the callback and clears the ad.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdUnitIds;

import java.util.Date;

public final class AppOpenAdController extends OpenAdController {
    public AppOpenAd appOpenAd;
    public long loadTime = 0L;
    /**
     * Passed as the ad source id in paid events. It stays -1 unless other code sets it.
     */
    public String adSourceId = "-1";
    public String responseId = "";

    @Override
    public final void show(Activity activity) {
        GameAdLog.logDebug("GAD_Open", "Call show open by admob.");
        context = activity.getApplicationContext();
        // Requires a loaded ad, so callers check isReady first. The callback is set before show
        // so full-screen events are caught.
        appOpenAd.setFullScreenContentCallback(new AppOpenCallback(this));
        appOpenAd.show(activity);
        TrackSdk.trackTrigger(state.callShow().params);
    }

    @Override
    public final String getNetworkName() {
        return "AdMob";
    }

    @Override
    public final boolean isReady() {
        // A loaded ad is only usable for four hours
        if (appOpenAd != null && new Date().getTime() - loadTime < 14400000L) {
            return true;
        }
        // Clearing a stale ad keeps isReady false until a new load succeeds.
        appOpenAd = null;
        return false;
    }

    @Override
    public final void startLoad() {
        // Without a usable context nothing is requested and no event is sent.
        if (!checkContext()) {
            return;
        }
        String unitId = AdUnitIds.getAppOpenAdUnitId();
        AdRequest build = new AdRequest.Builder().build();
        // The load-call event goes out before the request, tagged with the current loadMode.
        TrackSdk.trackTrigger(state.callLoadWithType(loadMode).params);
        GameAdLog.logDebug("GAD_Open", "Call load open ad by admob, the ad unit = " + unitId);
        AppOpenAd.load(context, unitId, build, new AppOpenLoadCallback(this));
    }

    @Override
    public final void releaseAd() {
        GameAdLog.logDebug("GAD_Open", "On open destroy by admob.");
        AppOpenAd appOpenAd = this.appOpenAd;
        if (appOpenAd != null) {
            // The callback is detached before the reference is cleared, so the released ad no
            // longer points back to this controller.
            appOpenAd.setFullScreenContentCallback(null);
            this.appOpenAd = null;
        }
    }

}
