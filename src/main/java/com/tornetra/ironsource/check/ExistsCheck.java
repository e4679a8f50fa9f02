/*
 * Connects ironSource through LevelPlay to the shared ad-source interface. initIronSource does
 * nothing for an empty key. Otherwise it pushes the consent and child-directed flags on every
 * call, then starts LevelPlay the first time with the advertiser id as user id. After a success,
 * two static fields let later calls report success at once with a rebuilt configuration. init is
 * empty. Banner, interstitial and video ads are built here, while splash, native, view holder and
 * price query return null.
 */
package com.tornetra.ironsource.check;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.cloud.sdk.commonutil.util.AppContextUtil;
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
import com.tornetra.ironsource.excuter.IronSourceBanner;
import com.tornetra.ironsource.excuter.IronSourceInterstitial;
import com.tornetra.ironsource.excuter.IronSourceVideo;
import com.tornetra.ironsource.mock.IronSourceFactory;
import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayConfiguration;
import com.unity3d.mediation.LevelPlayInitError;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

import java.util.Arrays;
import java.util.List;

public class ExistsCheck implements IBaseAdSummary {

    /**
     * Set only in onInitSuccess, so after a failure the next call starts LevelPlay again.
     */
    private static boolean initialized = false;
    /**
     * Cached from the success configuration so that later calls can rebuild an equal configuration
     * without the SDK.
     */
    private static boolean adQualityEnabled = false;

    public static void initIronSource(String appKey, LevelPlayInitListener levelPlayInitListener) {
        // A null or empty key returns without calling the listener at all.
        if(!TextUtils.isEmpty(appKey)) {
            // The privacy flags are sent on every call, even after init, so the SDK sees the
            // current AppStartInfo values.
            IronSource.setConsent(AppStartInfo.userConsent);
            // do_not_sell is the inverse of consent, so consent true sends "false".
            IronSource.setMetaData("do_not_sell", String.valueOf(!AppStartInfo.userConsent));
            IronSource.setMetaData("is_child_directed", String.valueOf(AppStartInfo.ageRestrictedUser));
            if (!initialized) {
                String advertiserId = IronSource.getAdvertiserId(AppContextUtil.getContext());
                // These legacy formats are the rewarded, interstitial and banner types this class
                // builds.
                List<LevelPlay.AdFormat> legacyAdFormats = Arrays.asList(
                        LevelPlay.AdFormat.REWARDED,
                        LevelPlay.AdFormat.INTERSTITIAL,
                        LevelPlay.AdFormat.BANNER);
                LevelPlayInitRequest initRequest = new LevelPlayInitRequest.Builder(appKey)
                        .withLegacyAdFormats(legacyAdFormats)
                        .withUserId(advertiserId)
                        .build();
                // LevelPlay is started with the application context, because this method takes no
                // context.
                LevelPlay.init(AppContextUtil.getContext(), initRequest, new LevelPlayInitListener() {
                    @Override
                    public void onInitFailed(@NonNull LevelPlayInitError levelPlayInitError) {
                        if (levelPlayInitListener != null) {
                            levelPlayInitListener.onInitFailed(levelPlayInitError);
                        }
                    }

                    @Override
                    public void onInitSuccess(@NonNull LevelPlayConfiguration levelPlayConfiguration) {
                        // The ad-quality value is stored before the initialized flag, so any call
                        // that sees the flag also finds it.
                        adQualityEnabled = levelPlayConfiguration.isAdQualityEnabled();
                        initialized = true;
                        if (levelPlayInitListener != null) {
                            levelPlayInitListener.onInitSuccess(levelPlayConfiguration);
                        }
                    }
                });
            } else {
                if (levelPlayInitListener != null) {
                    // The replayed configuration carries only the cached ad-quality flag.
                    levelPlayInitListener.onInitSuccess(new LevelPlayConfiguration(adQualityEnabled));
                }
            }
        }
    }

    @Override
    public void init(@NonNull Context context, AdSourceConfig config) {

    }

    @Override
    public BaseBanner getBanner(Context context, Network network, int screenHeight, int screenWidth) {
        // The banner is returned directly, while interstitial and video are wrapped by
        // IronSourceFactory.
        return new IronSourceBanner(context, network, screenHeight);
    }

    @Override
    public BaseInterstitial getInterstitial(Context context, Network network) {
        return IronSourceFactory.createBaseInterstitial(context, network, new IronSourceInterstitial(context, network));
    }

    @Override
    public BaseVideo getVideo(Context context, Network network) {
        return IronSourceFactory.createBaseVideo(context, network, new IronSourceVideo(context, network));
    }

    @Override
    public BaseSplash getSplash(Context context, Network network) {
        // Returns null because this source supplies no splash ad.
        return null;
    }

    @Override
    public BaseNative getNative(Context context, Network network, int position) {
        // Returns null, so this source gives no native ads and, below, no native view holder.
        return null;
    }

    @Override
    public BaseNativeViewHolder getNativeViewHolder() {
        return null;
    }

    @Override
    public BaseQueryPrice getQueryPrice() {
        // Returns null, so there is no price query for this source.
        return null;
    }


}
