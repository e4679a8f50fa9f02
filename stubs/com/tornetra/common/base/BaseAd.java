// Stand-in for the mediation SDK's part common to its ad executors: the host's listener, the loaded
// state and its expiry, the eCPM, and the hooks an executor calls, each passed on to the listener.
package com.tornetra.common.base;

import android.content.Context;
import android.os.SystemClock;

import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.IAdListener;

public abstract class BaseAd {

    /** How long a loaded ad stays showable, in milliseconds. */
    public static final int AD_TTL_MS = 60 * 60 * 1000;

    protected final Context mContext;
    public Network mNetwork;
    private IAdListener listener = new IAdListener() {
    };
    private double ecpmPrice;
    private long loadedAt = -1;

    protected BaseAd(Context context, Network network) {
        mContext = context;
        mNetwork = network;
    }

    public void setAdListener(IAdListener listener) {
        this.listener = listener;
    }

    IAdListener listener() {
        return listener;
    }

    public double getEcpmPrice() {
        return ecpmPrice;
    }

    public void setEcpmPrice(double ecpmPrice) {
        this.ecpmPrice = ecpmPrice;
    }

    public boolean isLoaded() {
        return loadedAt >= 0;
    }

    public boolean isExpired() {
        return loadedAt >= 0 && SystemClock.elapsedRealtime() - loadedAt > AD_TTL_MS;
    }

    public void destroyAd() {
        loadedAt = -1;
    }

    public void adLoaded() {
        loadedAt = SystemClock.elapsedRealtime();
        listener.onLoadSuccess();
    }

    public void adFailedToLoad(TAdErrorCode error) {
        listener.onLoadFailure(error);
    }

    public void adImpression(TAdNativeInfo info) {
        listener.onShow(info);
    }

    public void adClicked(TAdNativeInfo info) {
        listener.onClick(info);
    }

    public void adClosed() {
        loadedAt = -1;
        listener.onClosed();
    }

    public void onAdShowError(TAdErrorCode error) {
        listener.onShowError(error);
    }
}
