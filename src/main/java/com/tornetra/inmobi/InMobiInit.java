package com.tornetra.inmobi;

import android.content.Context;
import android.text.TextUtils;

import com.tornetra.common.base.BaseAd;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.inmobi.check.ExistsCheck;

/**
 * The start every InMobi load shares: the network's application id is the InMobi account id and its
 * slot id the placement id; the request goes out only after initInmobi succeeds.
 */
final class InMobiInit {

    interface Request {
        void start(String placementId);
    }

    private InMobiInit() {
    }

    /** A missing network fails as a request error, an empty id or a failed init as an init error. */
    static void initThen(Context context, Network network, BaseAd executor, Request request) {
        if (network == null) {
            executor.adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }
        final String accountId = network.getApplicationId();
        final String placementId = network.getCodeSeatId();
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(placementId)) {
            executor.adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            return;
        }
        ExistsCheck.initInmobi(context, accountId, error -> {
            if (error != null) {
                executor.adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            } else {
                request.start(placementId);
            }
        });
    }

    static TAdErrorCode toError(com.inmobi.ads.InMobiAdRequestStatus status) {
        return new TAdErrorCode(status.getStatusCode(), status.getMessage());
    }
}
