/*
 * Loads one Bigo native ad for the mediation layer. onNativeAdStartLoad checks the network ids and
 * waits on ExistsCheck.initBigo, then requestAd builds a slot request. Its listener reports either
 * a failure or a one-item list back through BaseNative's adFailedToLoad and adLoaded.
 */
package com.tornetra.bigo.executer;

import android.content.Context;
import android.text.TextUtils;

import com.tornetra.bigo.check.ExistsCheck;
import com.tornetra.bigo.util.NativeAdInfoFactory;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.utils.AdLogUtil;

import java.util.Collections;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;

/**
 * Bigo native wrapper. Each loaded ad becomes one native info through NativeAdInfoFactory.
 */
public class BigoNative extends BaseNative {

    public BigoNative(Context context, Network network) {
        super(context, network);
    }

    /**
     * Same checks as the splash: a network with a non-empty application id and slot id, and the
     * request only after SDK init completes.
     */
    @Override
    protected void onNativeAdStartLoad() {
        // A null network is reported as a request error, unlike the empty ids below, which count
        // as an init error.
        if (mNetwork == null) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }
        final String applicationId = mNetwork.getApplicationId();
        final String codeSeatId = mNetwork.getCodeSeatId();
        if (TextUtils.isEmpty(applicationId) || TextUtils.isEmpty(codeSeatId)) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            return;
        }
        // When the SDK is already initialized, initBigo calls onCompleted at once, so the request
        // can start inside this call.
        ExistsCheck.initBigo(applicationId, new ExistsCheck.BigoInitCallback() {
            @Override
            public void onCompleted() {
                requestAd(codeSeatId);
            }

            @Override
            public void onFailed() {
                AdLogUtil.Log().w("bigo_log", "Bigo Ads Init onFailed");
                adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            }
        });
    }

    private void requestAd(String codeSeatId) {
        // The network's code seat id serves as the Bigo slot id.
        NativeAdRequest request = new NativeAdRequest.Builder().withSlotId(codeSeatId).build();
        new NativeAdLoader.Builder().withAdLoadListener(new AdLoadListener<NativeAd>() {
            @Override
            public void onError(AdError adError) {
                AdLogUtil.Log().w("bigo_log", "Bigo native onError");
                // Bigo's own code and message are passed on, not a fixed mediation code.
                adFailedToLoad(new TAdErrorCode(adError.getCode(), adError.getMessage()));
            }

            @Override
            public void onAdLoaded(NativeAd ad) {
                TAdNativeInfo info = NativeAdInfoFactory.createAdNativeInfo(ad, mLoadType, AD_TTL_MS, BigoNative.this);
                // A null info from NativeAdInfoFactory is reported as a request failure rather
                // than as an empty loaded list.
                if (info == null) {
                    adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
                    return;
                }
                adLoaded(Collections.singletonList(info));
            }
        }).build().loadAd(request);
    }
}
