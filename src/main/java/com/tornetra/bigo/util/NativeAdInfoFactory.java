/*
 * Turns a loaded Bigo NativeAd into the shared AdNativeInfo, or returns null when the ad or its
 * BigoNative executor is missing. Text fields, ad type, ttl and source are copied across, and the
 * bid is converted to an eCPM price. The ad is wrapped in an anonymous NativeAdWrapper whose
 * overrides answer expiry, icon and tracking queries from the Bigo ad and its executor, and which
 * also handles teardown.
 */
package com.tornetra.bigo.util;

import android.os.Bundle;

import com.cloud.sdk.commonutil.util.DeviceUtil;
import com.tornetra.bigo.executer.BigoNative;
import com.tornetra.common.bean.AdNativeInfo;
import com.tornetra.common.bean.NativeAdWrapper;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;

import sg.bigo.ads.api.NativeAd;

public class NativeAdInfoFactory {
    public static TAdNativeInfo createAdNativeInfo(NativeAd ad, int adType,int ttl, BigoNative bigoNative) {
        if (ad == null || bigoNative == null) {
            return null;
        }
        AdNativeInfo nativeInfo = new AdNativeInfo();
        nativeInfo.setTriggerId(bigoNative.getTriggerId());
        // A fresh id is made on each call and reused below as the create id, so the two always
        // match.
        nativeInfo.setAdId(DeviceUtil.createAdId());
        nativeInfo.setEcpmPrice(BidPriceConverter.toEcpmPrice(ad.getBid()));
        // The wrapper captures nativeInfo so that destroy can unregister this exact info from
        // bigoNative.
        nativeInfo.setNativeAdWrapper(new NativeAdWrapper<NativeAd>(ad,bigoNative) {
            @Override
            public void destroy() {
                // Unregisters from bigoNative before destroying. Errors are logged, not rethrown, and
                // if the native ad's destroy throws, destroyAd is skipped.
                bigoNative.destroySingleAd(nativeInfo);
                try {
                    getNativeAd().destroy();
                    getAdImpl().destroyAd();
                } catch (Throwable e) {
                    AdLogUtil.Log().w("bigo PlatformUtil", "destroy ad error:" + e.getMessage());
                }
            }

            @Override
            public boolean isExpired() {
                return getNativeAd().isExpired();
            }

            @Override
            public boolean isImageValid() {
                // Image validity is always reported as true, while icon validity depends on the ad
                // having an icon.
                return true;
            }

            @Override
            public boolean isIconValid() {
                return getNativeAd().hasIcon();
            }

            @Override
            public Bundle getTrackBundle(){
                // Without an executor there is no bundle to return, so callers must accept null.
                if (getAdImpl() != null) {
                    return getAdImpl().mBundle;
                }
                return null;
            }
        });
        nativeInfo.setTitle(ad.getTitle());
        nativeInfo.setDescription(ad.getDescription());
        nativeInfo.setAdCallToAction(ad.getCallToAction());
        nativeInfo.setAdType(adType);
        nativeInfo.setTtl(ttl);
        nativeInfo.setAdSource(bigoNative.getAdSource());
        nativeInfo.setAdCreateId(nativeInfo.getAdId());
        return nativeInfo;

    }



}
