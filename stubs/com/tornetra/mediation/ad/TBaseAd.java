// Base of the mediation SDK stand-in's ads (TInterstitialAd, TRewardedAd, TSplashAd, TNativeAd).
// loadAd reports onTrigger, then answers later on the main looper through the request body's
// listener: onLoadSuccess for a non-empty slot id, onLoadFailure with the SDK's error otherwise.
// destroy drops the ad and any load answer still pending; click() fires onClick, for tests and
// examples.
package com.tornetra.mediation.ad;

import android.content.Context;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.bean.TAdRequestBody;
import com.tornetra.common.interfacz.TAdditionalListener;

public abstract class TBaseAd {
    final Context context;
    final String slotId;
    private TAdRequestBody requestBody;
    boolean loaded;
    boolean destroyed;

    TBaseAd(Context context, String slotId) {
        this.context = context;
        this.slotId = slotId;
    }

    public void setRequestBody(TAdRequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public void loadAd() {
        TAdditionalListener trigger = listener();
        if (trigger != null) {
            trigger.onTrigger(info());
        }
        TAdErrorCode error = TAdStandIn.loadError(slotId);
        TAdStandIn.post(() -> {
            if (destroyed) {
                return;
            }
            loaded = error == null;
            if (loaded) {
                onLoaded();
            }
            TAdditionalListener listener = listener();
            if (listener == null) {
                return;
            }
            if (error == null) {
                listener.onLoadSuccess(info());
            } else {
                listener.onLoadFailure(error, info());
            }
        });
    }

    /** Runs when a load gets its ad, before onLoadSuccess. */
    void onLoaded() {
    }

    public boolean hasAd() {
        return loaded;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    /** Stand-in only: a click on the ad on screen. */
    public void click() {
        clicked(null);
    }

    void clicked(TAdNativeInfo nativeInfo) {
        TAdditionalListener listener = listener();
        if (listener != null) {
            listener.onClick(nativeInfo, info());
        }
    }

    /**
     * The start of a show: reports onTriggerShow and hands the ad out. Returns false, with
     * onShowError posted, when there is no ad to show or a test made the show fail.
     */
    boolean startShow(boolean hasAdToShow) {
        TAdditionalListener trigger = listener();
        if (trigger != null) {
            trigger.onTriggerShow(info());
        }
        TAdErrorCode error = hasAdToShow ? TAdStandIn.showError() : TAdErrorCode.ERROR_SHOW_EXCEPTION;
        loaded = false;
        if (error == null) {
            return true;
        }
        TAdStandIn.post(() -> {
            TAdditionalListener listener = listener();
            if (listener != null) {
                listener.onShowError(error, info());
            }
        });
        return false;
    }

    /**
     * A full-screen show: impression, price, a click when a test asked for one, the reward when
     * rewarded, then dismissed.
     */
    void showFullScreen(boolean rewarded) {
        if (!startShow(loaded)) {
            return;
        }
        TAdStandIn.post(() -> {
            TAdditionalListener listener = listener();
            if (listener == null) {
                return;
            }
            listener.onShow(null, info());
            listener.onShowed(info());
            if (TAdStandIn.takeClick()) {
                listener.onClick(null, info());
            }
            if (rewarded) {
                listener.onRewarded();
            }
            listener.onClosed(TAdStandIn.CLOSED_BY_USER);
        });
    }

    TAdditionalListener listener() {
        return TAdStandIn.listener(requestBody);
    }

    AdditionalInfo info() {
        return TAdStandIn.info(slotId);
    }
}
