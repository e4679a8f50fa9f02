/*
 * Loads and shows an AdMob banner inside the inherited bannerView container. show builds a new
 * AdView, then posts a task to the container that sizes the view as an anchored adaptive banner,
 * attaches it, builds a request (collapsible or plain, chosen by bannerIndex), wires
 * BannerAdListener and AdMobPaidEventListener, and starts the load. Problems found before or
 * during that setup are passed to loadListener with a negative code, and most are also tracked.
 * BannerAdListener writes responseId and adSourceId after each load, and impression and paid-event
 * tracking read them. startLoad reloads the existing view, and releaseAd tears it down.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.R;
import com.transsion.gamead.constant.AdStatus;
import com.transsion.gamead.proguard.BannerAdLoader;
import com.transsion.gamead.proguard.GameAdLog;

import java.util.UUID;

public final class AdMobBanner extends BannerAdLoader {

    /**
     * Written by BannerAdListener.onAdLoaded and read when impressions and paid events are
     * tracked; it keeps its earlier value if a load returns no response info.
     */
    public String responseId = "";
    /**
     * Reset to "-1" at the start of every onAdLoaded, so it stays "-1" whenever the loaded
     * response has no adapter info.
     */
    public String adSourceId = "-1";
    public AdView adView;

    @Override
    public String getNetworkName() {
        return "admob";
    }

    @Override
    public synchronized void show(final Activity activity) {
        adView = new AdView(activity);
        adView.setId(R.id.banner_ad);
        adView.setAdUnitId(adUnitId);

        // Copied into a final local so the posted task uses the style in force when show was
        // called, even if bannerIndex changes before the task runs.
        final int bannerStyle = bannerIndex;
        try {
            if (bannerView == null) {
                GameAdLog.logError("GAD_Banner", "Can not find banner ad container!");
                if (null != loadListener) {
                    loadListener.onAdFailedToLoad(-61, "Can not find banner ad container!");
                }

                TrackSdk.trackTrigger(tracker.userLoadFail(-61).params);
                return;
            }

            // The sizing and loading below run later on the container's message queue, not inside
            // this call. They are not run when the view already has a size.
            if (adView != null && adView.getAdSize() == null) {

                GameAdLog.logDebug("GAD_Banner", "Try to get banner view draw by admob.");
                bannerView.post(new Runnable() {
                    @Override
                    public void run() {
                        GameAdLog.logDebug("GAD_Banner", "On get banner view pre draw by admob.");
                        // The activity and the fields are checked again here because they may have
                        // changed between posting and running; this path reports -30 and leaves
                        // status unchanged.
                        if (null == activity || activity.isFinishing()) {
                            GameAdLog.logError("GAD_Banner", "Activity is finish by admob.");
                            if (null != loadListener) {
                                loadListener.onAdFailedToLoad(-30, "Param must be not null.");
                            }
                            return;
                        }

                        if (null == bannerView || null == adView) {
                            GameAdLog.logError("GAD_Banner", "The banner container object is null by admob.");
                            if (null != loadListener) {
                                loadListener.onAdFailedToLoad(-140, "The banner container object is null.");
                            }

                            status = AdStatus.FAILED;
                            return;
                        }

                        GameAdLog.logDebug("GAD_Banner", "Config adview size and layout config by admob.");
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        DisplayMetrics metrics = new DisplayMetrics();
                        display.getMetrics(metrics);
                        float density = metrics.density;
                        // Worked example: a container 1080 px wide at density 2.75 gives
                        // (int)(1080 / 2.75) = 392, so the adaptive size is requested for 392 dp.
                        int containerWidth = bannerView.getWidth();
                        // Fall back to the screen width while the container has not been laid out yet
                        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity,
                                (int) ((containerWidth == 0 ? metrics.widthPixels : containerWidth) / density));
                        adView.setAdSize(adSize);

                        // Width follows the container and the height wraps the content, so the
                        // adaptive ad size set above controls the banner's height.
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        adView.setLayoutParams(params);
                        bannerView.addView(adView);

                        AdRequest adRequest;
                        // 0 sends a plain request, 1 asks for a collapsible banner anchored at the
                        // top, and any other value, negative ones included, asks for bottom.
                        if (bannerStyle != 0) {
                            Bundle bundle = new Bundle();
                            if (bannerStyle == 1) {
                                bundle.putString("collapsible", "top");
                            } else {
                                bundle.putString("collapsible", "bottom");
                            }

                            // A fresh random id is added on every show, so no two collapsible
                            // requests share one.
                            bundle.putString("collapsible_request_id", UUID.randomUUID().toString());
                            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
                        } else {
                            adRequest = new AdRequest.Builder().build();
                        }

                        // The listener is attached before loadAd so that callbacks from this load
                        // reach BannerAdListener; the paid-event listener is attached just after
                        // the load starts.
                        adView.setAdListener(new BannerAdListener(AdMobBanner.this));

                        GameAdLog.logDebug("GAD_Banner", "Call load banner by admob.");
                        TrackSdk.trackTrigger(tracker.callLoad().params);
                        adView.loadAd(adRequest);
                        adView.setOnPaidEventListener(new AdMobPaidEventListener(AdMobBanner.this));
                    }
                });
            } else {
                GameAdLog.logError("GAD_Banner", "Banner view ad size had config.");
                if (null != loadListener) {
                    loadListener.onAdFailedToLoad(-62, "Banner view ad size had config.");
                }

                TrackSdk.trackTrigger(tracker.userLoadFail(-62).params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            GameAdLog.logError("GAD_Banner", "Load banner error, please check your page for admob.");
            if (null != loadListener) {
                loadListener.onAdFailedToLoad(-60, "Load banner error, please check your page for admob.");
            }

            TrackSdk.trackTrigger(tracker.userLoadFail(-60).params);
        }
    }

    @Override
    public void startLoad() {
        // Reuses the view made by show with a plain request, so no collapsible extras are sent;
        // does nothing before show or after releaseAd.
        if (adView != null) {
            TrackSdk.trackTrigger(tracker.callLoad().params);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @Override
    public void releaseAd() {
        GameAdLog.logDebug("GAD_Banner", "On banner destroy by admob.");
        if (adView != null) {
            // Listeners are detached before destroy so that no later callbacks reach this loader
            // or its trackers after release.
            adView.setAdListener(null);
            adView.setOnPaidEventListener(null);
            adView.destroy();
            adView.removeAllViews();
            adView = null;
        }
    }

    @Override
    public ViewGroup getContainer() {
        // Returns null before the first show and after releaseAd.
        return adView;
    }
}
