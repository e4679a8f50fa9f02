package com.tornetra.ironsource.excuter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tornetra.common.base.BaseAd;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.ironsource.check.ExistsCheck;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;

/**
 * The start every LevelPlay load shares: the network's application id is the app key and its slot
 * id the ad unit id; the request goes out only after initIronSource succeeds.
 */
final class IronSourceInit {

    interface Request {
        void start(String adUnitId);
    }

    private IronSourceInit() {
    }

    /** A missing network fails as a request error, an empty id or a failed init as an init error. */
    static void initThen(Network network, BaseAd executor, Request request) {
        if (network == null) {
            executor.adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }
        final String appKey = network.getApplicationId();
        final String adUnitId = network.getCodeSeatId();
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(adUnitId)) {
            executor.adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            return;
        }
        ExistsCheck.initIronSource(appKey, new LevelPlayInitListener() {
            @Override
            public void onInitFailed(@NonNull LevelPlayInitError error) {
                AdLogUtil.Log().w("ironsource", "LevelPlay init failed: " + error.getErrorMessage());
                executor.adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            }

            @Override
            public void onInitSuccess(@NonNull LevelPlayConfiguration configuration) {
                request.start(adUnitId);
            }
        });
    }

    static TAdErrorCode toError(LevelPlayAdError error) {
        return new TAdErrorCode(error.getErrorCode(), error.getErrorMessage());
    }
}
