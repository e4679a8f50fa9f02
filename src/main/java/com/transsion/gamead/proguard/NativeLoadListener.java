package com.transsion.gamead.proguard;

import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.transsion.game.analytics.TrackSdk;

/**
 * TopOn native ad load listener.
 */
public final class NativeLoadListener implements ATNativeNetworkListener {

    /**
     * Native ad manager.
     */
    public final TopOnNativeAd loader;

    /**
     * Constructor.
     *
     * @param manager Native ad manager.
     */
    public NativeLoadListener(TopOnNativeAd manager) {
        loader = manager;
    }

    /**
     * Called when native ad failed to load.
     *
     * @param error The failed result.
     */
    @Override
    public final void onNativeAdLoadFail(AdError error) {
        // -100 remains the code when error is null or its code is not an integer. The message then
        // stays empty, because getDesc runs only after a successful parse.
        int code = -100;
        String message = "";
        if (error != null) {
            try {
                code = Integer.parseInt(error.getCode());
                message = error.getDesc();
            } catch (Exception e) {
                GameAdLog.logError("GAD_Native", "Can not get error code from adError,use default error code -100.");
            }
        }
        GameAdLog.logError("GAD_Native", "On load native error by TopOn. The error code = " + code + ", the error message = " + message);
        // The failure is tracked before handleLoadFailure, which may schedule a retry or notify
        // the listener.
        TrackSdk.trackTrigger(loader.adState.loadFailed(code, message, loader.loadMode).params);
        loader.handleLoadFailure(code, message);
    }

    /**
     * Called when native ad loaded suc.
     */
    @Override
    public final void onNativeAdLoaded() {
        // onLoadSuccess sets READY and notifies the listener before the success is tracked.
        loader.onLoadSuccess();
        TrackSdk.trackTrigger(loader.adState.loadWithType(loader.loadMode).params);
    }
}
