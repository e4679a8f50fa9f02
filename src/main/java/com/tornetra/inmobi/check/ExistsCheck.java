/*
 * Connects the InMobi SDK to the shared ad-source interface. init only turns on SDK debug logging
 * when the config asks for it. initInmobi starts the SDK with the age-restriction and consent
 * flags from AppStartInfo. A static flag, set only when the SDK reports success, lets later calls
 * skip straight to the listener. The getters build banner, interstitial and rewarded ads and wrap
 * them through InMobiFactory. Native ads are built directly, and splash and price queries return
 * null.
 */
package com.tornetra.inmobi.check;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tornetra.common.base.BaseBanner;
import com.tornetra.common.base.BaseInterstitial;
import com.tornetra.common.base.BaseNative;
import com.tornetra.common.base.BaseNativeViewHolder;
import com.tornetra.common.base.BaseQueryPrice;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.AdSourceConfig;
import com.tornetra.common.bean.AppStartInfo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.interfacz.IBaseAdSummary;
import com.tornetra.common.utils.AdLogUtil;
import com.tornetra.inmobi.InMobiBannerAd;
import com.tornetra.inmobi.InMobiInterstitialAd;
import com.tornetra.inmobi.InMobiNativeAd;
import com.tornetra.inmobi.InMobiRewardAd;
import com.tornetra.inmobi.holder.NativeAdViewHolder;
import com.tornetra.inmobi.mock.InMobiFactory;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import org.json.JSONObject;

public class ExistsCheck implements IBaseAdSummary {

    public static final String TAG = "inmobi";

    @Override
    public void init(@NonNull Context context, AdSourceConfig config) {
        if (config != null) {
            if (config.isDebug) {
                InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG);
            }
        }
    }

    /**
     * Written from the SDK callback and true only after an init that reported no error, so a
     * failed init leaves it false and the next call tries again.
     */
    private static boolean initialized = false;

    public static void initInmobi(Context context, String accountId, SdkInitializationListener initListener) {
        try {
            if (context == null) return;
            // Once the SDK is up, the listener gets a null error at once and the SDK is not called
            // again.
            if (initialized) {
                initListener.onInitializationComplete(null);
                return;
            }

            // The age and consent flags are set before init so that the SDK starts with them.
            InMobiSdk.setIsAgeRestricted(AppStartInfo.ageRestrictedUser);
            JSONObject consentObject = new JSONObject();
            consentObject.put("gdpr_consent_available", AppStartInfo.userConsent);

            InMobiSdk.init(context, accountId, consentObject, new SdkInitializationListener() {
                @Override
                public void onInitializationComplete(@Nullable Error error) {
                    // A null error is the SDK's success signal.
                    initialized = error == null;
                    if (initListener != null) {
                        initListener.onInitializationComplete(error);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception, including the JSONException that put may throw, is only logged, and
            // the listener is then never called.
            AdLogUtil.Log().e(TAG, "ExistsCheck --> InMobi --> " + Log.getStackTraceString(e));
        }
    }


    @Override
    public BaseBanner getBanner(Context context, Network network, int screenHeight, int screenWidth) {
        // The raw InMobi banner gets only the screen height, and the factory wraps it into the
        // base banner type.
        return InMobiFactory.createBaseBanner(context, network, new InMobiBannerAd(context, network, screenHeight));
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return InMobiFactory.createBaseInterstitial(context, network, new InMobiInterstitialAd(context, network));
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return InMobiFactory.createBaseVideo(context, network, new InMobiRewardAd(context, network));
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        // Returns null because this source supplies no splash ad.
        return null;
    }

    @Override
    public BaseNative getNative(Context context, Network network, int position) {
        // Native ads are returned directly and are not wrapped by the factory.
        return new InMobiNativeAd(context, network, position);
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
