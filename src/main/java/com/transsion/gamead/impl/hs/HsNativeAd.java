/*
 * Shows a single native ad from the Tornetra mediation SDK inside the controller's ad container.
 * setLoadListener creates the TNativeAd, and startLoad attaches an HsNativeAdListener through the
 * request body and loads. showAd places one TAdNativeView into adContainer, and show binds the
 * first returned TAdNativeInfo into that view with a fixed layout. A posted task then hides the
 * icon and rating views when the ad has none, and stretches the content container to the ad view's
 * height. releaseAd frees the bound info and the view and drops the TNativeAd, so setLoadListener
 * has to run again before the next load.
 */
package com.transsion.gamead.impl.hs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.mediation.ad.TAdNativeView;
import com.tornetra.mediation.ad.TNativeAd;
import com.tornetra.mediation.ad.ViewBinder;
import com.transsion.gamead.AdUnitIds;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.R;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.NativeAdController;
import com.transsion.gamead.proguard.HsNativeAdListener;

import java.util.List;

/**
 * Native ad controller backed by the Tornetra mediation SDK. It holds at most one bound
 * TAdNativeInfo at a time and releases the previous one before taking a new one.
 */
public final class HsNativeAd extends NativeAdController {
    /**
     * Created in setLoadListener and nulled in releaseAd. startLoad and show call it without a
     * null check, so setLoadListener must have run first.
     */
    public TNativeAd nativeAd;
    /**
     * The info currently bound into nativeView. show releases it before taking a new one, so at
     * most one is held.
     */
    public TAdNativeInfo adInfo;
    /**
     * Created once by showAd and reused after that. show binds into it, so showAd has to run
     * before show.
     */
    public TAdNativeView nativeView;
    public final Gson gson = new Gson();

    /**
     * Each call also builds a new TNativeAd for the current native ad unit id and replaces any
     * earlier instance, so isReady then reflects only the new one.
     */
    @Override
    public final void setLoadListener(GameAdLoadListener listener) {
        loadListener = listener;
        nativeAd = new TNativeAd(context, AdUnitIds.getNativeAdUnitId());
    }

    @Override
    public final String getNetworkName() {
        return "hs";
    }

    /**
     * False after releaseAd until setLoadListener creates a new TNativeAd, and false while that
     * instance has no ad.
     */
    @Override
    public final boolean isReady() {
        return nativeAd != null && nativeAd.hasAd();
    }

    /**
     * Does nothing when checkContext fails. Otherwise it builds a new listener and request body on
     * every call.
     */
    @Override
    public final void startLoad() {
        if (checkContext()) {
            GameAdLog.logDebug("GAD_Native",
                    "Call load native ad by hs, the ad unit = " + AdUnitIds.getNativeAdUnitId());
            // Load results come back to this controller through HsNativeAdListener, which is
            // attached to each request through the request body.
            TAdRequestBody body = new TAdRequestBody.AdRequestBodyBuild()
                    .setAdditionalListener(new HsNativeAdListener(this)).build();
            nativeAd.setRequestBody(body);
            nativeAd.loadAd();
        }
    }

    @Override
    public final void show(Activity activity) {
        // Only the first entry of the list is shown; any further entries are left untouched.
        List<TAdNativeInfo> adInfoList = nativeAd.getNativeAdInfo();
        if (adInfoList != null && !adInfoList.isEmpty()) {
            if (adInfo != null) {
                GameAdLog.logError("GAD_Native",
                        "Destroy old native ad.avoid memory leak.");
                adInfo.release();
            }
            adInfo = adInfoList.get(0);
            // An expired ad is never bound. It is reported as a show failure with code -90, then
            // destroy runs and show returns.
            if (adInfo.isExpired()) {
                GameAdLog.logError("GAD_Native",
                        "The native ad is expired.");
                if (showListener != null) {
                    showListener.onShowFailed(-90,
                            "Native ad is not ready, you should call load first or wait to loaded.");
                }
                destroy();
                return;
            }
            GameAdLog.logDebug("GAD_Native",
                    "Create template layout. The templateType is : " + adConfig.templateType);
            // The layout is fixed. templateType only appears in the log line, so every ad uses the
            // top-image, bottom-text template with these view ids.
            int template = R.layout.game_ad_template_top_image_bottom_text;
            ViewBinder binder = new ViewBinder.Builder(template)
                    .titleId(R.id.headline)
                    .adChoicesView(R.id.native_ad_logo)
                    .mediaId(R.id.native_ad_media)
                    .iconId(R.id.native_ad_icon)
                    .descriptionId(R.id.secondary)
                    .callToActionId(R.id.cta)
                    .ratingId(R.id.rating_bar)
                    .contextMode(0)
                    .build();
            nativeAd.bindNativeView(nativeView, adInfo, binder);
            // Deferred with post so the bound view can go through layout first. Before a layout
            // pass getHeight returns 0, and the height check below would compare zeros.
            nativeView.post(new Runnable() {
                @Override
                public void run() {
                    // releaseAd may null both fields after the post and before this runs.
                    ViewGroup containerView = nativeView == null ? null : nativeView.findViewById(R.id.container);
                    // The adjustment needs both the container and the ad info; if either is
                    // missing it is skipped.
                    if (containerView != null && adInfo != null) {
                        // 根据返回的数据我们需要对Logo和评分视图进行调整
                        if (adInfo.getIcon() == null) {
                            // When the ad has no icon, the whole icon container is hidden, not
                            // just the icon view.
                            View iconContainer = containerView
                                    .findViewById(R.id.icon_container);
                            iconContainer.setVisibility(View.GONE);
                        }
                        if (adInfo.getRating() == null) {
                            View rating = containerView
                                    .findViewById(R.id.rating_bar);
                            rating.setVisibility(View.GONE);
                        }
                        // 根据容器的高度调整资源广的显示
                        int expectedHeight = nativeView.getHeight();
                        // The container only grows, never shrinks. With a 300 px ad view and a 240
                        // px container, the container is set to 300; a 320 px container stays as
                        // it is.
                        int containerHeight = containerView.getHeight();
                        GameAdLog.logDebug("GAD_Native", "verify native ad height.");
                        if (containerHeight < expectedHeight) {
                            GameAdLog.logDebug("GAD_Native",
                                    "Update height by hs. expectedHeight : " + expectedHeight
                                            + ", containerHeight : " + containerHeight);
                            ViewGroup.LayoutParams params = containerView.getLayoutParams();
                            params.height = expectedHeight;
                            containerView.setLayoutParams(params);
                        }
                    }
                }
            });
        } else {
            // A null or empty info list is reported with code 3, and destroy runs.
            if (showListener != null) {
                showListener.onShowFailed(3, "no ad");
            }
            destroy();
        }
    }

    @Override
    public final void showAd(Activity activity) {
        // The view is created and added only on the first call. Later calls keep the same view and
        // leave the container alone.
        if (nativeView == null) {
            GameAdLog.logDebug("GAD_Native",
                    "Create and add third native ad view to ad container by hs");
            nativeView = new TAdNativeView(activity);
            nativeView.setId(R.id.native_ad);
            // Clears whatever the container held, so the ad view becomes its only child.
            adContainer.removeAllViews();
            adContainer.addView(nativeView);
        }
    }

    /**
     * Releases the bound info, then the view, then drops the TNativeAd. Each field is nulled, so a
     * second call skips the first two releases.
     */
    @Override
    public final void releaseAd() {
        GameAdLog.logDebug("GAD_Native", "On native destroy by hs");
        if (adInfo != null) {
            adInfo.release();
            adInfo = null;
        }
        if (nativeView != null) {
            nativeView.release();
            nativeView = null;
        }
        // After this, isReady returns false, and setLoadListener must run again to create a new
        // TNativeAd before a load.
        nativeAd = null;
    }
}
