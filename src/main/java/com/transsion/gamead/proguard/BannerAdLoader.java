package com.transsion.gamead.proguard;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdRuntimeConfig;
import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.R;
import com.transsion.gamead.constant.AdStatus;
import com.transsion.gamead.impl.TGBannerView;

/**
 * Banner ad loader.
 */
public abstract class BannerAdLoader extends BaseAdLoader {

    /**
     * The cached banner view.
     */
    public TGBannerView bannerView;
    public int bannerIndex = 0;

    public final String adUnitId;

    /**
     * Report event tracker.
     */
    public final BannerBundle tracker;

    public BannerAdLoader() {
        // Read once at construction, so later runtime config changes don't reach this loader or
        // its tracker.
        this.adUnitId = AdRuntimeConfig.gameAdManager.bannerUnitId;
        this.tracker = new BannerBundle(this.adUnitId);
    }

    /**
     * Remove banner container view from activity.
     */
    public final void removeBannerView(Activity activity) {
        // 1. Remove from last banner view.
        ViewGroup container = getContainer();
        // releaseAd runs only when a container exists.
        if (container != null) {
            GameAdLog.logDebug("GAD_Banner", "Remove banner view.");
            releaseAd();

            if (bannerView != null) {
                bannerView.removeView(container);
            }
        }

        // 2. Recheck to remove banner view.
        if (activity != null) {
            // Find from root view.
            ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            // The second pass clears views left under the activity's content root: the view found
            // by banner_ad_container and the cached bannerView.
            if (rootView != null) {
                // Remove original ad container.
                View origin = rootView.findViewById(R.id.banner_ad_container);
                if (origin != null) {
                    rootView.removeView(origin);
                }

                // Remove banner container.
                if (bannerView != null) {
                    rootView.removeView(bannerView);
                }
            }
        }

        // Release last banner view.
        bannerView = null;
    }

    @Override
    public final String getAdName() {
        return "Banner";
    }

    @Override
    public final String getTag() {
        return "GAD_Banner";
    }

    /**
     * Banner overrides are 1 network retry, 2 retries at most and a 10000 ms interval, against
     * BaseAdLoader defaults of 2, 3 and 15000.
     */
    @Override
    public final int getNetworkRetryLimit() {
        return 1;
    }

    @Override
    public final int getRetryLimit() {
        return 2;
    }

    @Override
    public final long getRetryInterval() {
        return 10000L;
    }

    @Override
    public final AdEventBuilder getTracker() {
        return tracker;
    }

    /**
     * Return true if had loaded ad ready.
     *
     * @return Ad loaded.
     */
    @Override
    public final boolean isReady( ) {
        // Banners count as ready by status alone, with no expiry.
        return status == AdStatus.READY;
    }

    /**
     * 获取banner的事件监听实例。
     *
     * @return 回调监听。
     */
    public final GameAdBannerListener getBannerListener( ) {
        // Null when the load listener is not a banner listener, so close events only reach banner
        // listeners.
        if (loadListener instanceof GameAdBannerListener) {
            return ((GameAdBannerListener) loadListener);
        }
        return null;
    }

    /**
     * Called when banner view had closed.
     */
    public final void onBannerClosed() {
        GameAdLog.logDebug("GAD_Banner", "On banner closed ".concat(getNetworkName()));
        // Trace.
        TrackSdk.trackTrigger(tracker.close().params);
        // Callback.
        GameAdBannerListener listener = getBannerListener();
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    /**
     * Called when banner loaded failed.
     *
     * @param code Error code.
     * @param msg  Error message.
     */
    public final void onBannerLoadFailed(int code, String msg) {
        // Trace.
        GameAdLog.logError("GAD_Banner", "On " + getNetworkName() + " banner fail to load , the code = " + code + ",the message = " + msg);
        // The tracker bundle is reused between events, so code and msg are set and keys from
        // earlier events are removed before sending with result 0.
        AnalyticsBundle bundle = this.tracker;
        bundle.params.putString("action", "load");
        bundle.params.putInt("result", 0);
        bundle.params.putInt("code", code);
        bundle.params.putString("msg", msg);
        bundle.params.remove("adSourceId");
        bundle.params.remove("responseId");
        bundle.params.remove("hsInfo");
        TrackSdk.trackTrigger(bundle.params);
        handleLoadFailure(code, msg);
    }

    /**
     * Return the banner container view.
     *
     * @return Container view.
     */
    public abstract ViewGroup getContainer();
}
