/*
 * Wraps an hs banner ad. show builds a TBannerView in the given activity, attaches a request body
 * carrying a BannerAdListener, adds the view to the inherited bannerView container and loads it.
 * startLoad reloads an existing view and releaseAd tears it down. gson serializes ad info for the
 * listener's events.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.mediation.ad.TBannerView;
import com.transsion.game.analytics.TrackSdk;

public final class BannerAdController extends BannerAdLoader {
    public final Gson gson = new Gson();
    public TBannerView adView;
    public TAdRequestBody requestBody;

    @Override
    public final void startLoad() {
        // Before show has created a view, startLoad does nothing and sends no event.
        if (adView != null) {
            TrackSdk.trackTrigger(tracker.callLoad().params);
            adView.loadAd();
        }
    }

    @Override
    public final void show(Activity activity) {
        TBannerView tBannerView = new TBannerView(activity);
        this.adView = tBannerView;
        tBannerView.setAdSize(0);
        this.adView.setAdUnitId(this.adUnitId);
        this.requestBody = new TAdRequestBody.AdRequestBodyBuild().setAdditionalListener(new BannerAdListener(this)).build();
        // bannerIndex 1 and 2 select banner types 1 and 2. Any other value falls back to type 0.
        if (this.bannerIndex == 1) {
            this.adView.setBannerType(1);
        } else if (this.bannerIndex == 2) {
            this.adView.setBannerType(2);
        } else {
            this.adView.setBannerType(0);
        }
        // The view is added to the container before the request body is set and the load starts.
        this.bannerView.addView(this.adView);
        this.adView.setRequestBody(this.requestBody);
        TrackSdk.trackTrigger(tracker.callLoad().params);
        this.adView.loadAd();
    }

    @Override
    public final void releaseAd() {
        GameAdLog.logDebug("GAD_Banner", "On banner destroy by hs.");
        TAdRequestBody tAdRequestBody = this.requestBody;
        if (tAdRequestBody != null) {
            // The listener is cleared before the view is destroyed, so the request body no longer
            // refers to this controller.
            tAdRequestBody.setAdListener(null);
        }
        TBannerView tBannerView = this.adView;
        if (tBannerView != null) {
            tBannerView.destroy();
            this.adView.removeAllViews();
            this.adView = null;
        }
    }

    @Override
    public final String getNetworkName() {
        return "hs";
    }

    @Override
    public final ViewGroup getContainer() {
        // Null before show and after releaseAd.
        return adView;
    }
}
