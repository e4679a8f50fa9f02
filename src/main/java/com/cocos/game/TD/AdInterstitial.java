package com.cocos.game.TD;

import android.util.Log;

import com.cocos.game.AppActivity;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;

/**
 * The game's interstitial, over the ad SDK's AdHelper.
 */
public class AdInterstitial {
    private static final String TAG = "AdInterstitial";
    private final AppActivity activity;
    private final DelegateInterstitial delegate;

    public AdInterstitial(AppActivity activity, DelegateInterstitial delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    /** Loads the first interstitial once the ad SDK is initialized. */
    public void initialize() {
        preload();
    }

    public void preload() {
        AdHelper.loadInterstitial(activity, new GameAdLoadListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int code, String message) {
                Log.d(TAG, "onAdFailedToLoad " + code + " " + message);
            }
        });
    }

    public boolean available() {
        return AdHelper.isInterstitialReady();
    }

    /** Shows the loaded interstitial; the delegate hears when it starts, closes or cannot show. */
    public void show() {
        AdHelper.showInterstitial(activity, new GameAdShowListener() {
            @Override
            public void onShow() {
                delegate.onInterstitialAdStart();
            }

            @Override
            public void onAdImpression() {
                Log.d(TAG, "onAdImpression");
            }

            @Override
            public void onClick() {
                Log.d(TAG, "onClick");
            }

            @Override
            public void onClose() {
                delegate.onInterstitialAdClose();
            }

            @Override
            public void onShowFailed(int code, String message) {
                Log.d(TAG, "onShowFailed " + code + " " + message);
                delegate.onInterstitialAdFailedEvent();
            }
        });
    }

    /** A full-screen ad has no hidden state: hiding drops it, and the next one is loaded by preload. */
    public void hide() {
        AdHelper.destroyInterstitial();
    }

    public void onDestroy() {
        AdHelper.destroyInterstitial();
    }
}
