/*
 * Creates the LevelPlay banner view only inside the shared init's success callback. Its listener
 * is mapped onto the base banner's loaded, load-failed, impression and click reports.
 * getBannerView returns null until that callback has run, and again after destroyAd. destroyAd
 * runs the base cleanup, then destroys the view and drops it.
 */
package com.tornetra.ironsource.excuter;

import android.content.Context;
import android.view.View;

import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.bean.Network;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

/**
 * LevelPlay banner. The impression is LevelPlay's display, once the host has the view on screen.
 */
public class IronSourceBanner extends BaseBanner {

    private LevelPlayBannerAdView bannerView;

    public IronSourceBanner(Context context, Network network, int screenHeight) {
        super(context, network);
    }

    @Override
    protected void onBannerStartLoad() {
        IronSourceInit.initThen(mNetwork, this, adUnitId -> {
            bannerView = new LevelPlayBannerAdView(mContext, adUnitId);
            bannerView.setBannerListener(new LevelPlayBannerAdViewListener() {
                @Override
                public void onAdLoaded(LevelPlayAdInfo adInfo) {
                    adLoaded();
                }

                @Override
                public void onAdLoadFailed(LevelPlayAdError error) {
                    // toError carries LevelPlay's error code and message over unchanged into the
                    // executor's error.
                    adFailedToLoad(IronSourceInit.toError(error));
                }

                @Override
                public void onAdDisplayed(LevelPlayAdInfo adInfo) {
                    // The impression and click reports pass null; nothing from the LevelPlay ad
                    // info is forwarded.
                    adImpression(null);
                }

                @Override
                public void onAdClicked(LevelPlayAdInfo adInfo) {
                    adClicked(null);
                }
            });
            bannerView.loadAd();
        });
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        // The null check lets destroyAd run before any load has created a view, or a second time
        // after the first cleared it.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }
}
