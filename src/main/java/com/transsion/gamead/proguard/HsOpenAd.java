/*
 * Loads and shows an app-open splash ad through the hs mediation SDK as one network behind
 * OpenAdController. startLoad builds a fresh TSplashAd for the configured unit, attaches
 * HsOpenAdListener through the request body and an OpenAdSkipListener, tracks the load call, and
 * then starts loading. isReady requires both the object and a loaded ad. show renders into a new
 * TSplashView, and releaseAd destroys and clears the ad.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import com.google.gson.Gson;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.mediation.ad.TSplashAd;
import com.tornetra.mediation.ad.TSplashView;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdUnitIds;

public final class HsOpenAd extends OpenAdController {

    public TSplashAd openAd;

    public final Gson gson = new Gson();

    @Override
    public final String getNetworkName() {
        return "hs";
    }

    @Override
    public final boolean isReady() {
        // Both checks are needed: the object exists from startLoad on, but hasAd is true only
        // after the SDK has an ad.
        return openAd != null && openAd.hasAd();
    }

    @Override
    public final void releaseAd() {
        GameAdLog.logDebug("GAD_Open", "On open destroy by hs.");
        if (openAd != null) {
            openAd.destroy();
            openAd = null;
        }
    }

    @Override
    public final void show(Activity activity) {
        // The show call is tracked before the ad is displayed; openAd is used directly, so callers
        // check isReady first.
        TrackSdk.trackTrigger(state.callShow().params);
        TSplashView openFrame = new TSplashView(activity);
        openAd.showAd(openFrame);
        GameAdLog.logDebug("GAD_Open", "Request call show open ad by hs.");
    }

    @Override
    public final void startLoad() {
        if (!checkContext()) {
            return;
        }

        final String openAdUnitId = AdUnitIds.getAppOpenAdUnitId();
        // Each load replaces openAd with a new object built on the stored context.
        openAd = new TSplashAd(context, openAdUnitId);

        TAdRequestBody.AdRequestBodyBuild builder = new TAdRequestBody.AdRequestBodyBuild();
        // HsOpenAdListener receives the load, show and tracking callbacks through the request
        // body's additional listener.
        TAdRequestBody adRequestBody = builder.setAdditionalListener(
                new HsOpenAdListener(HsOpenAd.this)).build();
        openAd.setRequestBody(adRequestBody);

        openAd.setOnSkipListener(new OpenAdSkipListener(HsOpenAd.this));

        TrackSdk.trackTrigger(state.callLoadWithType(loadMode)
                .params);

        GameAdLog.logDebug("GAD_Open", "Call load open ad by hs, the ad unit = " + openAdUnitId);

        // Loading starts only after the listeners are attached and the call has been tracked, so
        // no callback can arrive ahead of them.
        openAd.loadAd();
    }
}
