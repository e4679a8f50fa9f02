/*
 * Loads and shows an app-open splash ad through ATSplashAd. setLoadListener must run before
 * startLoad, because it creates the splash listener that startLoad passes into each new
 * ATSplashAd. show needs a loaded splashAd and overlays a new full-screen container on the
 * activity. releaseAd drops both the ad and the listener, so a later load needs setLoadListener
 * again.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.splashad.api.ATSplashAd;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;

public final class TopOnOpenAd extends OpenAdController {

    public ATSplashAd splashAd;

    public TopOnSplashAdListener splashListener;

    public FrameLayout container;

    @Override
    public final String getNetworkName() {
        return "TopOn";
    }

    @Override
    public final boolean isReady() {
        // Ready only while an ad object exists and the SDK reports it loaded.
        return splashAd != null && splashAd.isAdReady();
    }

    @Override
    public final void setLoadListener(GameAdLoadListener loadResultListener) {
        this.loadListener = loadResultListener;
        splashListener = new TopOnSplashAdListener(this);
    }

    @Override
    public final void startLoad() {
        // Returns without loading or tracking when checkContext fails.
        if (!checkContext()) {
            return;
        }
        String unitId = AdUnitIds.getAppOpenAdUnitId();
        GameAdLog.logDebug(getTag(), "Call load open ad by top on , ad unit id = " + unitId);
        TrackSdk.trackTrigger(state.callLoadWithType(loadMode).params);
        // Each load builds a new ATSplashAd, which replaces the value in the field.
        splashAd = new ATSplashAd(context, unitId, splashListener);
        splashAd.loadAd();
    }

    @Override
    public final void show(Activity activity) {
        GameAdLog.logDebug(getTag(), "Call show open ad by top on.");
        TrackSdk.trackTrigger(state.callShow().params);
        // 创建容器并添加到页面
        container = new FrameLayout(activity);
        // A full-screen container is added above the existing content on each call; the dismissal
        // removes it.
        activity.addContentView(container, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        // 关联Activity与SplashAd
        splashAd.show(activity, container);
    }

    @Override
    public final void releaseAd() {
        if (splashAd != null) {
            // The listener is cleared before the reference is dropped, so the SDK object no longer
            // holds this ad's listener.
            splashAd.setAdListener(null);
            splashAd = null;
        }
        splashListener = null;
    }
}
