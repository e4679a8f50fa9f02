// Stand-in for the mediation SDK's entry TAdManager: init answers the config's cloud-complete
// listener later on the main looper, with 0 when the config names an app id and with the SDK's init
// failure otherwise. Nothing is fetched; the stand-in ads answer without it.
package com.tornetra.mediation.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tornetra.common.bean.TAdErrorCode;

public class TAdManager {
    public interface OnCloudCompleteListener {
        void onCloudComplete(int code, String message);
    }

    public static void init(Context context, AdConfig config) {
        OnCloudCompleteListener listener = config.cloudCompleteListener;
        if (listener == null) {
            return;
        }
        boolean hasAppId = !TextUtils.isEmpty(config.appId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (hasAppId) {
                listener.onCloudComplete(0, "");
            } else {
                TAdErrorCode error = TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED;
                listener.onCloudComplete(error.getErrorCode(), "app id is empty");
            }
        });
    }

    public static class AdConfig {
        final String appId;
        final OnCloudCompleteListener cloudCompleteListener;

        AdConfig(AdConfigBuilder builder) {
            appId = builder.appId;
            cloudCompleteListener = builder.cloudCompleteListener;
        }
    }

    public static class AdConfigBuilder {
        private String appId;
        private OnCloudCompleteListener cloudCompleteListener;

        public AdConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdConfigBuilder testDevice(boolean testDevice) {
            return this;
        }

        public AdConfigBuilder setDebug(boolean debug) {
            return this;
        }

        public AdConfigBuilder setMuteVideo(boolean muteVideo) {
            return this;
        }

        public AdConfigBuilder setRewardedCompletionToastEnabled(boolean enabled) {
            return this;
        }

        public AdConfigBuilder setCloudCompleteListener(OnCloudCompleteListener listener) {
            this.cloudCompleteListener = listener;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(this);
        }
    }
}
