/*
 * Each create method wraps one LevelPlay ad object in an anonymous base executor. It binds them
 * with setExecutor before returning, which is the call the ad needs before any load or show. Loads
 * and shows pass straight to the ad. destroyAd runs the base cleanup first, then clears the ad's
 * LevelPlay reference.
 */
package com.tornetra.ironsource.mock;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.ironsource.excuter.IronSourceInterstitial;
import com.tornetra.ironsource.excuter.IronSourceVideo;

/**
 * Wraps the LevelPlay ads in mediation executors: the executor's load and show run the ad's, and the
 * ad reports back to the executor.
 */
public class IronSourceFactory {

    private IronSourceFactory() {
    }

    public static BaseInterstitial createBaseInterstitial(Context context, Network network, IronSourceInterstitial ad) {
        BaseInterstitial interstitial = new BaseInterstitial(context, network) {
            @Override
            protected void onInterstitialStartLoad() {
                ad.load();
            }

            @Override
            protected void onInterstitialShow(Activity activity) {
                ad.show(activity);
            }

            @Override
            public void destroyAd() {
                super.destroyAd();
                // After this, a show through the same ad object fails as not ready, since its
                // reference is gone.
                ad.destroy();
            }
        };
        // Binding before return means the executor's first load already finds an ad that can
        // report back to it.
        ad.setExecutor(interstitial);
        return interstitial;
    }

    public static BaseVideo createBaseVideo(Context context, Network network, IronSourceVideo ad) {
        BaseVideo video = new BaseVideo(context, network) {
            @Override
            protected void onVideoStartLoad() {
                ad.load();
            }

            @Override
            protected void onVideoShow(Activity activity) {
                ad.show(activity);
            }

            @Override
            public void destroyAd() {
                super.destroyAd();
                ad.destroy();
            }
        };
        ad.setExecutor(video);
        return video;
    }
}
