package com.tornetra.bigo.check;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cloud.sdk.commonutil.util.ContextHolder;
import com.tornetra.bigo.executer.BigoNative;
import com.tornetra.bigo.executer.BigoSplash;
import com.tornetra.bigo.executer.BigoVideo;
import com.tornetra.bigo.holder.NativeAdViewHolder;
import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.utils.AdLogUtil;

import sg.bigo.ads.BigoAdSdk;

/**
 * Adapter entry point that hands out Bigo-backed splash, rewarded video and native ads with their
 * view holder. Banner, interstitial and price query return null.
 */
public class ExistsCheck implements IBaseAdSummary {

    public interface BigoInitCallback {
        void onCompleted();

        void onFailed();
    }

    /**
     * Set from the SDK callback. Until it is set, each call starts the SDK's init again.
     */
    private static boolean initialized = false;

    /**
     * Calls back exactly once: completed after the SDK is ready (at once when it already is), failed
     * when the SDK cannot start (no application context, or the SDK refuses the app id).
     */
    public static void initBigo(String appId, BigoInitCallback callback) {
        if (initialized) {
            callback.onCompleted();
            return;
        }
        Context context = ContextHolder.getContext();
        if (context == null) {
            callback.onFailed();
            return;
        }
        try {
            BigoAdSdk.initialize(context, appId, () -> {
                initialized = true;
                callback.onCompleted();
            });
        } catch (Exception e) {
            AdLogUtil.Log().e("bigo_log", "Bigo init error:" + e.getMessage());
            callback.onFailed();
        }
    }

    /**
     * Does nothing. SDK setup happens in initBigo, with the app id of the first load.
     */
    @Override
    public void init(@NonNull Context context, AdSourceConfig config) {

    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int screenHeight, int screenWidth) {
        return null;
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return null;
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return new BigoVideo(context, network);
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        return new BigoSplash(context, network);
    }

    @Override
    public BaseNative getNative(Context context, Network network, int position) {
        return new BigoNative(context, network);
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return new NativeAdViewHolder();
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        return null;
    }
}
