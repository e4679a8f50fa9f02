/*
 * Binds a loaded InMobi native ad into the shared native layout. getContainer only stores the ad
 * info and returns null. The icon and the call-to-action click later read that stored info, so
 * they do nothing until getContainer has run. createMediaView asks the InMobi ad for its own
 * primary view, sized to the screen width. Clicks go back to InMobi, which reports them and opens
 * the landing page.
 */
package com.tornetra.inmobi.holder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cloud.sdk.commonutil.util.AppContextUtil;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.common.utils.MediationImageLoader;
import com.inmobi.ads.InMobiNative;

import metrics.ScreenMetrics;

public class NativeAdViewHolder extends BaseNativeViewHolder {
    /**
     * Set by getContainer and read later by setIconView and onAdClick; it stays null until
     * getContainer runs.
     */
    private TAdNativeInfo adInfo;

    @Override
    protected View createMediaView(Context context, TAdNativeInfo nativeAd, ViewGroup parentContainer) {
        AdLogUtil.Log().w("inmobi", "InMobi --> createMediaView");
        if (nativeAd == null) {
            return null;
        }
        try {
            // A null wrapper or a wrapped ad of another type throws here, and the catch below
            // turns that into a null view.
            InMobiNative inMobiNative = (InMobiNative) nativeAd.getNativeAdWrapper().getNativeAd();
            if (inMobiNative == null) {
                return null;
            }

            // The view is built from the application context with no view to reuse and is as wide
            // as the screen.
            return inMobiNative.getPrimaryViewOfWidth(AppContextUtil.getContext(), null, parentContainer, ScreenMetrics.getScreenWidth());
        } catch (Exception e) {
            AdLogUtil.Log().e("inmobi", Log.getStackTraceString(e));
        }
        return null;
    }

    @Override
    public View getContainer(TAdNativeInfo nativeAd, ViewGroup parentContainer) {
        this.adInfo = nativeAd;
        AdLogUtil.Log().w("inmobi", "InMobi --> getContainer");
        // Returns null, so no container view comes from this holder.
        return null;
    }

    @Override
    public void setCallToActionView(View btnCallToAction) {
        AdLogUtil.Log().w("inmobi", "InMobi --> setCallToActionView");
        // The ad is looked up when the click happens, not now, so it picks up whatever
        // getContainer stored last.
        btnCallToAction.setOnClickListener(this::onAdClick);
    }


    @Override
    public void setIconView(View imageIcon) {
        AdLogUtil.Log().w("inmobi", "InMobi --> setIconView");
        // If getContainer has not run yet, no icon is loaded.
        if (adInfo == null) {
            return;
        }
        if (adInfo.getIcon() == null) {
            return;
        }
        // Loads into the icon view held by the base class
        MediationImageLoader.loadImage(adInfo.getIcon().getUrl(), (ImageView) iconView);
    }

    // Reports the click to InMobi and opens the landing page
    private void onAdClick(View v) {
        if (adInfo == null) {
            return;
        }
        InMobiNative inMobiNative = null;
        if (adInfo.getNativeAdWrapper() != null && adInfo.getNativeAdWrapper().getNativeAd() != null) {
            // The instanceof check means that a wrapper holding any other ad type makes the click
            // do nothing.
            if (adInfo.getNativeAdWrapper().getNativeAd() instanceof InMobiNative) {
                inMobiNative = (InMobiNative) adInfo.getNativeAdWrapper().getNativeAd();
            }
        }
        if (inMobiNative == null) {
            return;
        }
        inMobiNative.reportAdClickAndOpenLandingPage();
    }
}
