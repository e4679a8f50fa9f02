/*
 * Adapts the Bigo SDK's splash ad to the BaseSplash lifecycle. A load checks the network config,
 * initializes the SDK through ExistsCheck.initBigo, and then requests a splash ad with the load
 * listener built in the constructor. The loaded SplashAd is kept in a field and its bid price is
 * set as eCPM. A show attaches the interaction listener to that ad and displays it on the current
 * activity, and the SDK's callbacks are passed on to the base class's click, close, impression,
 * skip and timer hooks. destroyAd releases the ad and both listeners, so a later load fails
 * because no listener is left.
 */
package com.tornetra.bigo.executer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.cloud.sdk.commonutil.util.ActivityUtil;
import com.cloud.sdk.commonutil.util.ContextHolder;
import com.tornetra.bigo.check.ExistsCheck;
import com.tornetra.bigo.util.BidPriceConverter;
import com.tornetra.common.base.BaseSplash;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.SplashAd;
import sg.bigo.ads.api.SplashAdInteractionListener;
import sg.bigo.ads.api.SplashAdLoader;
import sg.bigo.ads.api.SplashAdRequest;

public class BigoSplash extends BaseSplash<View> {

    /**
     * Only the load callback sets this; it is null until a load succeeds and again after
     * destroyAd, and both show and isExpired check it.
     */
    private SplashAd splashAd;
    /**
     * One instance is reused for every request; requestAd refuses to load while this is null.
     */
    private AdLoadListener<SplashAd> loadListener;
    /**
     * This is attached to the ad at show time, not at load time, so interaction callbacks start
     * only once the ad is being displayed.
     */
    private SplashAdInteractionListener interactionListener;


    /**
     * The listeners are built here because requestAd fails with ERROR_AD_REQUEST_FAILED when
     * loadListener is null.
     */
    public BigoSplash(Context context, Network network) {
        super(context, network);
        //init listeners
        initListeners();
    }

    @Override
    public void destroyAd() {
        // The ad's link to this instance's listener is cleared before the ad is destroyed, and
        // both listeners are nulled, so this object cannot load again afterwards.
        super.destroyAd();
        if (splashAd != null) {
            splashAd.setAdInteractionListener(null);
            splashAd.destroy();
            splashAd = null;
        }
        loadListener = null;
        interactionListener = null;
    }

    @Override
    protected View getSplash() {
        // The returned view holds no ad content; the ad itself is displayed by splashAd.show in
        // onSplashShow. It is null when ContextHolder has no context.
        if (ContextHolder.getContext() != null) {
            return new View(ContextHolder.getContext().getApplicationContext());
        }
        return null;
    }

    @Override
    public boolean isExpired() {
        // The base class's expiry is checked first; after that the SDK ad's own flag decides, and
        // with no ad held the result is false.
        if (super.isExpired()) {
            return true;
        }
        if (splashAd != null) {
            return splashAd.isExpired();
        } else {
            return false;
        }
    }

    @Override
    protected void onSplashShow() {
        try {
            // The checks run in order: a missing ad or listener gives ERROR_SHOW_EXCEPTION, then
            // an expired ad gives ERROR_FILL_FAILED_WiTH_EXPIRED, and each failed check reports
            // one error and returns.
            if(splashAd == null || interactionListener == null){
                onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
                return;
            }

            if (isExpired()) {
                onAdShowError(TAdErrorCode.ERROR_FILL_FAILED_WiTH_EXPIRED);
                return;
            }
            Activity activity = ActivityUtil.getCurrentActivity();

            // The listener is attached just before show so that the finish, skip, click, close and
            // impression callbacks reach this instance. Any exception in this block, including one
            // from show, is logged and reported as ERROR_SHOW_EXCEPTION.
            splashAd.setAdInteractionListener(interactionListener);
            splashAd.show(activity);

        } catch (Exception exception) {
            AdLogUtil.Log().e("bigo_log", "Bigo onSplashShow error:" + exception.getMessage());
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
        }
    }

    @Override
    protected void onSplashStartLoad() {
        // A missing network config fails with ERROR_AD_REQUEST_FAILED. A config whose app id or
        // slot id is null or empty fails with ERROR_AD_SOURCE_INIT_FAILED instead.
        if (mNetwork == null) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }

        final String applicationId = mNetwork.getApplicationId();
        final String codeSeatId = mNetwork.getCodeSeatId();
        if (TextUtils.isEmpty(applicationId) || TextUtils.isEmpty(codeSeatId)) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            return;
        }

        // The ad request is sent only from onCompleted, so it waits for SDK initialization. If
        // initialization fails, ERROR_AD_SOURCE_INIT_FAILED is reported and no request is made.
        ExistsCheck.initBigo(applicationId, new ExistsCheck.BigoInitCallback() {
            @Override
            public void onCompleted() {
                AdLogUtil.Log().i("bigo_log", "Bigo Ads Init onCompleted");
                requestAd(codeSeatId);
            }

            @Override
            public void onFailed() {
                AdLogUtil.Log().w("bigo_log", "Bigo Ads Init onFailed");
                adFailedToLoad(TAdErrorCode.ERROR_AD_SOURCE_INIT_FAILED);
            }
        });
    }

    private void initListeners() {
        // Each listener is created only if it is absent, so a repeated call keeps the existing
        // instances.
        if (loadListener == null) {
            loadListener = new AdLoadListener<SplashAd>() {
                @Override
                public void onError(@NonNull AdError adError) {
                    AdLogUtil.Log().w("bigo_log", "Bigo Ads Load onError");
                    // A null SDK error falls back to ERROR_AD_REQUEST_FAILED; otherwise the SDK's
                    // code and message are wrapped unchanged in a TAdErrorCode.
                    adFailedToLoad(adError == null ? TAdErrorCode.ERROR_AD_REQUEST_FAILED :
                            new TAdErrorCode(adError.getCode(), adError.getMessage()));
                }

                @Override
                public void onAdLoaded(@NonNull SplashAd ad) {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdLoaded");
                    // The ad is stored before the null check, so a null result also clears any
                    // earlier ad. A non-null ad has its price reported before adLoaded is
                    // signalled.
                    splashAd = ad;
                    if (ad != null) {
                        reportEcpm(ad);
                        adLoaded();
                    } else {
                        adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
                    }
                }
            };
        }

        if (interactionListener == null) {
            interactionListener = new SplashAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdClick");
                    adClicked(null);
                }

                @Override
                public void onAdClosed() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdClosed");
                    adClosed();
                }

                // Errors raised while showing go out as show errors. A null error falls back to
                // ERROR_SHOW_EXCEPTION.
                @Override
                public void onAdError(@NonNull AdError adError) {
                    AdLogUtil.Log().w("bigo_log", "Bigo Ads onAdError");
                    onAdShowError(adError == null ? TAdErrorCode.ERROR_SHOW_EXCEPTION :
                            new TAdErrorCode(adError.getCode(), adError.getMessage()));
                }

                // The SDK's finished event is mapped to the base class's timer-reached hook, just
                // as a skip is mapped to the skip-click hook.
                @Override
                public void onAdFinished() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdFinished");
                    onTimeReach();
                }

                @Override
                public void onAdImpression() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdImpression");
                    adImpression(null);
                }

                // Opening is only logged and triggers no base-class hook.
                @Override
                public void onAdOpened() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdOpened");
                }

                @Override
                public void onAdSkipped() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdSkipped");
                    onSkipClick();
                }
            };
        }
    }

    private void requestAd(String codeSeatId) {
        // This fails at once when destroyAd has already cleared the listener.
        if (loadListener == null) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }

        // A new loader is built for each request, and only the slot id is set on the request.
        SplashAdRequest splashAdRequest = new SplashAdRequest.Builder().withSlotId(codeSeatId).build();
        new SplashAdLoader.Builder().withAdLoadListener(loadListener).build().loadAd(splashAdRequest);
    }

    private void reportEcpm(SplashAd ad){
        // Without a bid, no eCPM is set. The converted price is multiplied by 100 before it is
        // passed to setEcpmPrice, so a converted price of 1.25 is stored as 125.0.
        AdBid adBid = ad.getBid();
        if (adBid != null) {
            double price = BidPriceConverter.getPrice(adBid);
            AdLogUtil.Log().i("bigo_log", "onAdLoad，bigo price:" + price);
            setEcpmPrice(price * 100);
        }
    }

}
