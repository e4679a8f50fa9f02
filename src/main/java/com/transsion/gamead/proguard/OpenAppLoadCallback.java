/*
 * Adapts the generic ad load listener to the open-app load listener and forwards both load
 * outcomes when a listener was given.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.OnOpenAppErrorListener;
import com.transsion.gamead.OnOpenAppLoadListener;

public final class OpenAppLoadCallback implements GameAdLoadListener {

    public final OnOpenAppLoadListener listener;

    public OpenAppLoadCallback(OnOpenAppLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdFailedToLoad(int code, String message) {
        // The load listener is used through its OnOpenAppErrorListener type, which compiles only
        // because OnOpenAppLoadListener is a subtype of it.
        OnOpenAppErrorListener errorListener = listener;
        if (errorListener != null) {
            errorListener.onAdError(code, message);
        }
    }

    @Override
    public final void onAdLoaded() {
        OnOpenAppLoadListener listener = this.listener;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
