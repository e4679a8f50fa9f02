// Stand-in for the mediation SDK's holder of a network's native ad object and the executor that loaded it.
package com.tornetra.common.bean;

import android.os.Bundle;

import com.tornetra.common.base.BaseNative;

public abstract class NativeAdWrapper<T> {

    private final T nativeAd;
    private final BaseNative adImpl;

    public NativeAdWrapper(T nativeAd, BaseNative adImpl) {
        this.nativeAd = nativeAd;
        this.adImpl = adImpl;
    }

    public T getNativeAd() {
        return nativeAd;
    }

    public BaseNative getAdImpl() {
        return adImpl;
    }

    public abstract void destroy();

    public abstract boolean isImageValid();

    public abstract boolean isIconValid();

    public abstract Bundle getTrackBundle();

    /** A network whose ads do not expire on their own leaves this to the info's ttl. */
    public boolean isExpired() {
        return false;
    }

    public boolean isMaterielValid() {
        return isImageValid();
    }
}
