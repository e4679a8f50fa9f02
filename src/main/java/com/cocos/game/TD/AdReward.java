package com.cocos.game.TD;

import android.util.Log;

import com.cocos.game.AppActivity;
import com.transsion.gamead.AdHelper;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdRewardShowListener;
import com.transsion.gamead.GameRewardItem;

/**
 * The game's rewarded video, over the ad SDK's AdHelper.
 */
public class AdReward {
    private static final String TAG = "AdReward";
    private final AppActivity activity;
    private final DelegateReward delegate;

    public AdReward(AppActivity activity, DelegateReward delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    /** Loads the first rewarded video once the ad SDK is initialized. */
    public void initialize() {
        preload();
    }

    public void preload() {
        AdHelper.loadReward(activity, new GameAdLoadListener() {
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
        return AdHelper.isRewardReady();
    }

    /**
     * Shows the loaded video. On the close the delegate hears whether the reward was earned
     * before it.
     */
    public void show() {
        AdHelper.showReward(activity, new GameAdRewardShowListener() {
            private boolean earned = false;

            @Override
            public void onShow() {
                delegate.onRewardAdStart();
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
            public void onUserEarnedReward(GameRewardItem item) {
                earned = true;
            }

            @Override
            public void onClose() {
                delegate.onRewardAdComplete(earned);
            }

            @Override
            public void onShowFailed(int code, String message) {
                Log.d(TAG, "onShowFailed " + code + " " + message);
                delegate.onRewardAdFailed();
            }
        });
    }

    /** A full-screen ad has no hidden state: hiding drops it, and the next one is loaded by preload. */
    public void hide() {
        AdHelper.destroyReward();
    }

    public void onDestroy() {
        AdHelper.destroyReward();
    }
}
