/*
 * Adapts the generic ad show listener to the open-app show listener. Click, close, show and show
 * failure are each forwarded only when a listener was given, and impressions are dropped.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.OnOpenAppErrorListener;
import com.transsion.gamead.OnOpenAppShowListener;

public final class OpenAppShowCallback implements GameAdShowListener {

    public final OnOpenAppShowListener listener;

    public OpenAppShowCallback(OnOpenAppShowListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdImpression() {
        // Do nothing.
    }

    @Override
    public final void onClick() {
        OnOpenAppShowListener listener = this.listener;
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    /**
     * A close reaches the app as a dismissal.
     */
    @Override
    public final void onClose() {
        OnOpenAppShowListener listener = this.listener;
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    @Override
    public final void onShow() {
        OnOpenAppShowListener listener = this.listener;
        if (listener != null) {
            listener.onAdShowed();
        }
    }

    @Override
    public final void onShowFailed(int code, String errorMessage) {
        // Failures go to onAdError through the OnOpenAppErrorListener supertype, which is the same
        // error callback the load adapter uses.
        OnOpenAppErrorListener errorListener = listener;
        if (errorListener != null) {
            errorListener.onAdError(code, errorMessage);
        }
    }
}
