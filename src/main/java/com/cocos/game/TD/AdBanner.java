package com.cocos.game.TD;

import android.util.Log;

import com.cocos.game.AppActivity;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.impl.TGBannerView;

/**
 * The game's banner at the bottom of the screen, over the ad SDK's TGBannerView. Its methods run
 * on the UI thread (TDSdk posts them there).
 */
public class AdBanner {
    private static final String TAG = "AdBanner";
    private final AppActivity activity;
    private final DelegateBanner delegate;
    private TGBannerView bannerView;

    public AdBanner(AppActivity activity, DelegateBanner delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    /** Creates the banner view once the ad SDK is initialized. */
    public void initialize() {
        bannerView = AdHelper.newInstanceTGBannerView(activity);
        bannerView.setListener(new GameAdBannerListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int code, String message) {
                Log.d(TAG, "onAdFailedToLoad " + code + " " + message);
            }

            @Override
            public void onAdImpression() {
                delegate.onBannerShowEvent();
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed");
            }
        });
    }

    /** Loads a banner and shows it; the view is added to the activity unless it is there already. */
    public void show() {
        bannerView.load(activity, bannerView.getParent() == null);
    }

    /** Closes the banner and takes the view off the screen. */
    public void hide() {
        bannerView.close(activity);
    }

    public void onDestroy() {
        if (bannerView != null) {
            bannerView.destroy(activity);
        }
    }
}
