/*
 * Loads one InMobi native ad for the mediation layer and passes itself to InMobiInit as the
 * executor. After init, the placement's InMobiNative is built and loaded in one step. Its listener
 * turns the loaded ad into native info and reports load, failure, impression and click through
 * BaseNative.
 */
package com.tornetra.inmobi;

import android.content.Context;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.inmobi.holder.PlatformUtil;

import java.util.Collections;

/**
 * InMobi native. Each loaded ad becomes one native info through PlatformUtil; InMobi gives no
 * price, so the info carries the network's price.
 */
public class InMobiNativeAd extends BaseNative {

    public InMobiNativeAd(Context context, Network network, int position) {
        super(context, network);
    }

    @Override
    protected void onNativeAdStartLoad() {
        // No field of this class keeps the InMobiNative; once it is mapped, the native info's
        // wrapper holds it.
        InMobiInit.initThen(mContext, mNetwork, this, placementId ->
                new InMobiNative(mContext, placementId, new NativeAdEventListener() {
                    // Kept in the listener so impression and click report the same info that was
                    // loaded; it stays null if mapping failed.
                    private TAdNativeInfo info;

                    @Override
                    public void onAdLoadSucceeded(InMobiNative ad) {
                        // An ecpmPrice of 0 is not positive, so PlatformUtil falls back to this
                        // network's price, since this instance is passed as the base native.
                        info = PlatformUtil.getAdNativeInfo(ad, mLoadType, AD_TTL_MS, InMobiNativeAd.this, 0);
                        if (info == null) {
                            // PlatformUtil returns null only after catching an exception while
                            // mapping.
                            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
                            return;
                        }
                        adLoaded(Collections.singletonList(info));
                    }

                    @Override
                    public void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status) {
                        adFailedToLoad(InMobiInit.toError(status));
                    }

                    @Override
                    public void onAdImpression(InMobiNative ad) {
                        adImpression(info);
                    }

                    @Override
                    public void onAdClicked(InMobiNative ad) {
                        adClicked(info);
                    }
                }).load());
    }
}
