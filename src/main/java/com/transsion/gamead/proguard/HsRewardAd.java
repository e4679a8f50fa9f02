/*
 * Loads and shows an hs mediation rewarded ad as one network behind RewardAdBase. startLoad checks
 * the context, tracks the load call, builds a new TRewardedAd and wires HsRewardListener through
 * the request body before loading. That listener reports every later event and clears hsRewardedAd
 * on load failure. isReady requires both the object and a loaded ad, and releaseAd destroys the
 * object.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.google.gson.Gson;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.mediation.ad.TRewardedAd;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdUnitIds;

public final class HsRewardAd extends RewardAdBase {

    public TRewardedAd hsRewardedAd;
    public final Gson gson = new Gson();

    @Override
    public final void show(Activity activity) {
        GameAdLog.logDebug("GAD_Reward", "Call show reward ad by hs.");
        TrackSdk.trackTrigger(eventBuilder.callShow()
                .params);
        // hsRewardedAd is used directly here, so show is only valid after isReady returns true.
        hsRewardedAd.show(activity);
    }

    @Override
    public final String getNetworkName() {
        return "hs";
    }

    @Override
    public final boolean isReady() {
        // The object alone is not enough; hasAd turns true only once the SDK has finished loading.
        return hsRewardedAd != null && hsRewardedAd.hasAd();
    }

    @Override
    public final void releaseAd() {
        GameAdLog.logDebug("GAD_Reward", "On reward destroy by hs.");
        if (hsRewardedAd != null) {
            hsRewardedAd.destroy();
            hsRewardedAd = null;
        }
    }

    @Override
    public final void startLoad() {

        // The unit ID is read before the context check and is used for both the log and the new ad
        // object.
        String adUnitId = AdUnitIds.getRewardedAdUnitId();
        boolean contextOk = checkContext();
        if (!contextOk) {
            return;
        }
        GameAdLog.logDebug("GAD_Reward", "Call load reward ad by hs , ad unit id = " + adUnitId);
        TrackSdk.trackTrigger(eventBuilder.callLoadWithType(loadMode)
                .params);

        // A new SDK object is made for every load on the application context, so isReady reflects
        // only the latest request.
        hsRewardedAd = new TRewardedAd(context.getApplicationContext(), adUnitId);
        // 请求
        TAdRequestBody.AdRequestBodyBuild builder = new TAdRequestBody.AdRequestBodyBuild();
        // HsRewardListener is the sole receiver of load, show, click, close and reward callbacks
        // for this ad.
        TAdRequestBody adRequestBody = builder.setAdditionalListener(new HsRewardListener(HsRewardAd.this)).build();
        hsRewardedAd.setRequestBody(adRequestBody);
        // Loading starts last, once the request body carrying the listener is in place.
        hsRewardedAd.loadAd();
    }
}
