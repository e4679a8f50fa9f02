/*
 * Turns a loaded InMobi native ad into the shared AdNativeInfo model. It copies the icon URL, the
 * texts and the rating. It attaches a wrapper that links the ad to its BaseNative for validity
 * checks, destruction and tracking. It then fills in type, ttl, source and price. Any exception
 * during the build is logged and the result is null.
 */
package com.tornetra.inmobi.holder;

import android.os.Bundle;
import android.util.Log;

import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.NativeAdWrapper;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.tracking.TrackingUtil;
import com.tornetra.common.utils.AdLogUtil;
import com.inmobi.ads.InMobiNative;

public class PlatformUtil {
    /**
     * Private constructor, so the class is used only through its static method.
     */
    private PlatformUtil() {

    }

    public static TAdNativeInfo getAdNativeInfo(InMobiNative nativeAd, int preloadType, int ttl, BaseNative baseNative, double ecpmPrice) {
        try {
            AdNativeInfo adInfo = new AdNativeInfo();

            AdNativeInfo.Image image = new AdNativeInfo.Image();
            image.setUrl(nativeAd.getAdIconUrl());
            adInfo.setIcon(image);

            adInfo.setTitle(nativeAd.getAdTitle());
            adInfo.setDescription(nativeAd.getAdDescription());
            adInfo.setAdCallToAction(nativeAd.getAdCtaText());
            // The rating is cut to a whole number, so 4.7 becomes "4".
            adInfo.setRating(String.valueOf((int) nativeAd.getAdRating()));
            // One fresh tracking id serves as the ad id and later also as the create id.
            adInfo.setAdId(TrackingUtil.getTriggerId());
            adInfo.setTriggerId(baseNative == null ? null : baseNative.getTriggerId());

            adInfo.setNativeAdWrapper(new NativeAdWrapper<InMobiNative>(nativeAd, baseNative) {

                @Override
                public boolean isMaterielValid() {
                    // The creative is always reported as valid.
                    return true;
                }

                @Override
                public void destroy() {
                    // The ad is first removed from its BaseNative, then the InMobi ad and its
                    // adapter are destroyed.
                    if (baseNative != null) {
                        baseNative.destroySingleAd(adInfo);
                    }
                    try {
                        getNativeAd().destroy();
                        getAdImpl().destroyAd();
                    } catch (Throwable e) {
                        AdLogUtil.Log().w("inmobi PlatformUtil", "destroy ad error:" + e.getMessage());
                    }
                }

                @Override
                public boolean isImageValid() {
                    return true;
                }

                @Override
                public boolean isIconValid() {
                    // The icon counts as valid whenever the InMobi ad has a non-null icon URL.
                    return getNativeAd().getAdIconUrl() != null;
                }

                @Override
                public Bundle getTrackBundle() {
                    // Tracking data comes from the adapter's bundle, or is null when no adapter is
                    // attached.
                    return getAdImpl() != null ? getAdImpl().mBundle : null;
                }

            });

            adInfo.setAdType(preloadType);
            adInfo.setTtl(ttl);
            // Without a base native the source is set to the fixed value 8.
            adInfo.setAdSource(baseNative == null ? 8 : baseNative.getAdSource());
            adInfo.setAdCreateId(adInfo.getAdId());
            // A positive ecpmPrice wins. Zero or a negative value falls back to the network price,
            // when there is a base native to give it.
            if (ecpmPrice > 0) {
                adInfo.setEcpmPrice(ecpmPrice);
            } else if (baseNative != null) {
                // For example, with ecpmPrice 0 and no base native, neither branch runs and the
                // price is left unset.
                adInfo.setEcpmPrice(baseNative.getNetwork().getPrice());
            }
            return adInfo;
        } catch (Exception e) {
            AdLogUtil.Log().e("inmobi", Log.getStackTraceString(e));
        }
        // Reached only after an exception.
        return null;
    }
}
