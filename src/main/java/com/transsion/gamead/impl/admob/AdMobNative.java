/*
 * Loads and renders one AdMob native ad. If checkContext passes, startLoad builds an AdLoader on a
 * SingleThreadPoolUtil task; NativeLoadedListener and NativeAdListener receive the results.
 * isReady counts a held ad as usable for one hour after lastLoadTime and destroys it once that has
 * passed. showAd must run first, to create the NativeAdView inside adContainer. show then inflates
 * the template into that view and binds the held ad's assets. releaseAd destroys the ad and drops
 * the view.
 */
package com.transsion.gamead.impl.admob;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.R;
import com.transsion.gamead.impl.TGNativeIconView;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.NativeAdController;
import com.transsion.gamead.proguard.NativeAdListener;
import com.transsion.gamead.proguard.NativeLoadedListener;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import java.util.Date;

public final class AdMobNative extends NativeAdController {

    public NativeAd nativeAd;
    public NativeAdView nativeAdView;
    public long lastLoadTime = 0;

    /**
     * Returns an empty string when either the ad or its response info is null, so callers can log
     * or track the value without null checks.
     */
    public static String getResponseId(NativeAd ad) {
        if (ad == null) {
            return "";
        }
        if (ad.getResponseInfo() == null) {
            return "";
        }
        return ad.getResponseInfo().getResponseId();
    }

    @Override
    public String getNetworkName() {
        return "AdMob";
    }

    @Override
    public boolean isReady() {
        // 3600 * 1000 = 3,600,000 ms. An ad loaded 59 minutes ago is ready; at 61 minutes it is
        // destroyed and this returns false, so the caller has to load again.
        if (nativeAd != null && (new Date().getTime() - lastLoadTime < 3600 * 1000 * 1)) {
            return true;
        } else {
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
            return false;
        }
    }

    @Override
    public void startLoad() {
        if (checkContext()) {
            GameAdLog.logDebug("GAD_Native", "Call load native ad by AdMob the ad unit = " + AdUnitIds.getNativeAdUnitId());
            // The loader is built and loadAd is called on the pool thread, not on the thread that
            // called startLoad.
            SingleThreadPoolUtil.submit(new Runnable() {
                @Override
                public void run() {
                    AdLoader adLoader = new AdLoader.Builder(context, AdUnitIds.getNativeAdUnitId())
                            .forNativeAd(new NativeLoadedListener(AdMobNative.this))
                            .withAdListener(new NativeAdListener(AdMobNative.this))
                            .build();
                    // The load call is tracked with the current loadMode just before the request
                    // goes out.
                    TrackSdk.trackTrigger(adState.callLoadWithType(loadMode).params);
                    adLoader.loadAd(new AdRequest.Builder().build());
                }
            });
        }
    }

    /**
     * Binds nativeAd into nativeAdView. Both must already exist, from a completed load and from
     * showAd. Without a context nothing is shown.
     */
    @Override
    public void show(Activity activity) {

        View templateView = null;
        if (context == null) {
            GameAdLog.logError("GAD_Native", "Create template layout failed. Context is null!");
            return;
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            // templateType is only logged; the same top-image, bottom-text layout is inflated
            // whatever its value.
            GameAdLog.logDebug("GAD_Native", "Create template layout. The templateType is : " + adConfig.templateType);
            // A throwaway FrameLayout is passed as parent with attachToRoot false, so the root
            // gets layout params without being attached anywhere before it is added below.
            templateView = inflater.inflate(R.layout.game_ad_template_top_image_bottom_text, new FrameLayout(context), false);
        }

        // Clearing first means repeated show calls replace the template rather than stacking
        // templates inside the same ad view.
        nativeAdView.removeAllViews();
        nativeAdView.addView(templateView);

        // Asset views are found in the template just added and registered by id; the setNativeAd
        // call at the end relies on these registrations.
        nativeAdView.setMediaView(nativeAdView.findViewById(R.id.native_ad_media));
        nativeAdView.setHeadlineView(nativeAdView.findViewById(R.id.headline));
        nativeAdView.setBodyView(nativeAdView.findViewById(R.id.secondary));
        nativeAdView.setCallToActionView(nativeAdView.findViewById(R.id.cta));

        RatingBar mRatingBar = nativeAdView.findViewById(R.id.rating_bar);
        nativeAdView.setStarRatingView(mRatingBar);
        TGNativeIconView mIconView = nativeAdView.findViewById(R.id.icon_container);
        // The view registered as the icon is the inner view from TGNativeIconView, while
        // visibility is toggled on the container itself.
        nativeAdView.setIconView(mIconView.getIconView());

        // Icon and rating are shown only as a pair: an ad with a rating but no store shows
        // neither.
        if (nativeAd.getStarRating() == null || nativeAd.getStore() == null) {
            mIconView.setVisibility(View.GONE);
            mRatingBar.setVisibility(View.GONE);
        } else {
            mIconView.setVisibility(View.VISIBLE);
            mRatingBar.setVisibility(View.VISIBLE);
            if (nativeAd.getIcon() != null && nativeAdView.getIconView() instanceof ImageView) {
                ((ImageView) nativeAdView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            }

            if (nativeAd.getStarRating() != null && nativeAdView.getStarRatingView() instanceof RatingBar) {
                ((RatingBar) nativeAdView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            }
        }

        if (nativeAdView.getMediaView() != null) {
            nativeAdView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        }

        if (nativeAd.getHeadline() != null && nativeAdView.getHeadlineView() instanceof TextView) {
            ((TextView) nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        if (nativeAd.getBody() != null && nativeAdView.getBodyView() instanceof TextView) {
            ((TextView) nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() != null && nativeAdView.getCallToActionView() instanceof Button) {
            ((Button) nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // Bound last, after every asset view has been registered and filled in.
        nativeAdView.setNativeAd(nativeAd);
    }


    @Override
    public void showAd(Activity activity) {
        // The view is created only on the first call; later calls keep the existing view and leave
        // adContainer as it is.
        if (nativeAdView == null) {
            GameAdLog.logDebug("GAD_Native", "Create and add third native ad view to ad container by AdMob");
            nativeAdView = new NativeAdView(activity);
            nativeAdView.setId(R.id.native_ad);

            // The container is emptied before the view is added, so it holds only the native ad
            // view.
            adContainer.removeAllViews();
            adContainer.addView(nativeAdView);
        }
    }

    @Override
    public void releaseAd() {
        GameAdLog.logDebug("GAD_Native", "On native destroy by AdMob");
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }

        // The view is dropped but not removed from adContainer; the next showAd makes a new view
        // and clears the container before adding it.
        if (nativeAdView != null) {
            nativeAdView.removeAllViews();
            nativeAdView = null;
        }
    }
}
