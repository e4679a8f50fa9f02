// Not a Google Mobile Ads type: the shared part of the Google Mobile Ads stand-in. A load calls the
// Pine hooks with its unit id, as a real method hook would, and answers later on the main looper:
// with the ad for a non-empty unit id, else with a LoadAdError. A full-screen show fires its
// callbacks in their real order; a paid event follows each impression; a click is followed by
// onAdOpened and, once the user is back, onAdClosed. The static switches are set only by tests.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.rewarded.RewardItem;

import top.canyie.pine.GameIdSafeManager;

public final class StandIn {
    private static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final int ERROR_CODE_NO_FILL = 3;
    private static final int ERROR_CODE_SHOW_FAILED = 4;

    /** Set only by tests: this many next loads, of any format, fail with no fill. */
    public static int failNextLoads;
    /** Set only by tests: this many next full-screen shows fail. */
    public static int failNextShows;
    private static boolean clickNextShow;

    private StandIn() {
    }

    /** For a test or an example: the user clicks the next full-screen ad shown, once. */
    public static synchronized void clickNextShow() {
        clickNextShow = true;
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Calls the hooks of the load kind and returns the error the load answers with, or null. */
    static LoadAdError startLoad(String kind, String adUnitId) {
        GameIdSafeManager.callHooks(kind, adUnitId);
        if (TextUtils.isEmpty(adUnitId)) {
            return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Missing ad unit id.");
        }
        synchronized (StandIn.class) {
            if (failNextLoads > 0) {
                failNextLoads--;
                return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
            }
        }
        return null;
    }

    public static <T> void load(String kind, String adUnitId, AdLoadCallback<T> callback, T ad) {
        LoadAdError error = startLoad(kind, adUnitId);
        post(() -> {
            if (error != null) {
                callback.onAdFailedToLoad(error);
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    public static void paidEvent(OnPaidEventListener listener) {
        if (listener != null) {
            // The stand-in serves no paid ads: the value earned is zero, of unknown precision.
            listener.onPaidEvent(new AdValue("USD", 0L, 0));
        }
    }

    public static void click(AdListener listener) {
        if (listener == null) {
            return;
        }
        listener.onAdClicked();
        listener.onAdOpened();
        post(listener::onAdClosed);
    }

    /** The part every full-screen format shares: its response, callbacks and show. */
    public abstract static class FullScreenAd {
        private final ResponseInfo responseInfo = new ResponseInfo();
        private FullScreenContentCallback callback;
        private OnPaidEventListener paidListener;
        private boolean shown;

        public ResponseInfo getResponseInfo() {
            return responseInfo;
        }

        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        public void setOnPaidEventListener(OnPaidEventListener listener) {
            this.paidListener = listener;
        }

        /** An ad shows once: a second show, or one a test made fail, fails to show. */
        protected void showAd(OnUserEarnedRewardListener rewardListener) {
            final boolean failed;
            final boolean clicked;
            synchronized (StandIn.class) {
                failed = shown || failNextShows > 0;
                if (!shown && failNextShows > 0) {
                    failNextShows--;
                }
                clicked = !failed && clickNextShow;
                if (clicked) {
                    clickNextShow = false;
                }
            }
            shown = true;
            post(() -> {
                // The callback is read at each step, since a step's receiver may replace it.
                if (failed) {
                    if (callback != null) {
                        callback.onAdFailedToShowFullScreenContent(new AdError(ERROR_CODE_SHOW_FAILED, "The ad can not be shown."));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
                if (callback != null) {
                    callback.onAdImpression();
                }
                paidEvent(paidListener);
                if (clicked && callback != null) {
                    callback.onAdClicked();
                }
                if (rewardListener != null) {
                    rewardListener.onUserEarnedReward(new RewardItem());
                }
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            });
        }
    }
}
