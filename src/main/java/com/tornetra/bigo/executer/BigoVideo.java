/*
 * Adapts the Bigo SDK's rewarded video ad to the BaseVideo lifecycle. initVideo builds a load
 * listener and an interaction listener on demand. A load then checks the network config,
 * initializes the SDK through ExistsCheck.initBigo, and requests an ad with that load listener.
 * The loaded RewardVideoAd is kept in a field and its bid price is set as eCPM. A show attaches
 * the interaction listener and displays the ad on the given activity, and the reward, click, close
 * and impression callbacks are passed on to the base class. initVideo must have run before a load
 * reaches requestAd, and destroyAd clears the ad and both listeners.
 */
package com.tornetra.bigo.executer;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tornetra.bigo.check.ExistsCheck;
import com.tornetra.bigo.util.BidPriceConverter;
import com.tornetra.common.base.BaseVideo;
import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.utils.AdLogUtil;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

public class BigoVideo extends BaseVideo {

    /**
     * The load callback sets this and destroyAd clears it; isLoaded, isExpired and onVideoShow all
     * read it.
     */
    private RewardVideoAd rewardVideoAd;
    /**
     * This is created in initVideo, not in the constructor. Until then, and after destroyAd,
     * requestAd fails with ERROR_AD_REQUEST_FAILED.
     */
    private AdLoadListener<RewardVideoAd> loadListener;
    private RewardAdInteractionListener interactionListener;

    public BigoVideo(Context context, Network network) {
        super(context, network);
    }

    @Override
    public void destroyAd() {
        // The listener is detached from the ad before the ad is destroyed. The listeners are
        // nulled as well, so a later load needs initVideo to run again.
        super.destroyAd();
        if (rewardVideoAd != null) {
            rewardVideoAd.setAdInteractionListener(null);
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
        loadListener = null;
        interactionListener = null;
    }

    @Override
    protected void initVideo() {
        // Each listener is created only if it is absent, so repeated calls keep the same
        // instances.
        if (loadListener == null) {
            loadListener = new AdLoadListener<RewardVideoAd>() {
                @Override
                public void onError(@NonNull AdError adError) {
                    AdLogUtil.Log().w("bigo_log", "Bigo Ads Load onError");
                    // A null SDK error falls back to ERROR_AD_REQUEST_FAILED; otherwise the SDK's
                    // code and message are wrapped in a TAdErrorCode.
                    adFailedToLoad(adError == null ? TAdErrorCode.ERROR_AD_REQUEST_FAILED :
                            new TAdErrorCode(adError.getCode(), adError.getMessage()));
                }

                @Override
                public void onAdLoaded(@NonNull RewardVideoAd ad) {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdLoaded");
                    // The ad is stored before the null check, so a null result also clears any
                    // earlier ad. A non-null ad has its price reported before adLoaded is
                    // signalled.
                    rewardVideoAd = ad;
                    if (rewardVideoAd != null) {
                        reportEcpm(rewardVideoAd);
                        adLoaded();
                    } else {
                        adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
                    }
                }
            };
        }

        if (interactionListener == null) {
            interactionListener = new RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdClicked");
                    adClicked(null);
                }

                @Override
                public void onAdClosed() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdClosed");
                    adClosed();
                }

                // Show-time errors go out as show errors. A null error falls back to
                // ERROR_SHOW_EXCEPTION.
                @Override
                public void onAdError(@NonNull AdError adError) {
                    AdLogUtil.Log().w("bigo_log", "Bigo Ads onAdError");
                    onAdShowError(adError == null ? TAdErrorCode.ERROR_SHOW_EXCEPTION
                            : new TAdErrorCode(adError.getCode(), adError.getMessage()));
                }

                @Override
                public void onAdImpression() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdImpression");
                    adImpression(null);
                }

                // Opening is only logged, while the reward event below is passed on to onReward.
                @Override
                public void onAdOpened() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdOpened");
                }

                @Override
                public void onAdRewarded() {
                    AdLogUtil.Log().i("bigo_log", "Bigo Ads onAdRewarded");
                    onReward();
                }

            };
        }
    }

    @Override
    public boolean isExpired() {
        // The base class's expiry is checked first; after that the SDK ad's own flag decides, and
        // with no ad held the result is false.
        if (super.isExpired()) {
            return true;
        }
        if (rewardVideoAd != null) {
            return rewardVideoAd.isExpired();
        } else {
            return false;
        }
    }

    @Override
    public boolean isLoaded() {
        // This is true whenever an ad object is held, even one that has since expired; expiry is
        // checked separately at show time.
        return rewardVideoAd != null;
    }

    @Override
    protected void onVideoShow(Activity activity) {
        // A missing ad or listener gives ERROR_SHOW_EXCEPTION, and an expired ad gives
        // ERROR_FILL_FAILED_WiTH_EXPIRED before anything is shown.
        if (rewardVideoAd != null && interactionListener != null) {
            if (isExpired()) {
                onAdShowError(TAdErrorCode.ERROR_FILL_FAILED_WiTH_EXPIRED);
                return;
            }

            // The listener is attached only now, so reward, click, close and impression callbacks
            // start with this show.
            rewardVideoAd.setAdInteractionListener(interactionListener);
            rewardVideoAd.show(activity);
        } else {
            onAdShowError(TAdErrorCode.ERROR_SHOW_EXCEPTION);
        }
    }

    @Override
    protected void onVideoStartLoad() {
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

        // The request is sent only after initialization completes. If initialization fails,
        // ERROR_AD_SOURCE_INIT_FAILED is reported and no request is made.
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

    private void reportEcpm(RewardVideoAd ad) {
        // Without a bid, no eCPM is set. The converted price is multiplied by 100 before it is
        // passed to setEcpmPrice, so a converted price of 0.8 is stored as 80.0.
        AdBid adBid = ad.getBid();
        if (adBid != null) {
            double price = BidPriceConverter.getPrice(adBid);
            AdLogUtil.Log().i("bigo_log", "onAdLoad，bigo price:" + price);
            setEcpmPrice(price * 100);
        }
    }

    private void requestAd(String codeSeatId) {
        // This fails at once if initVideo has not run yet or destroyAd has cleared the listener.
        if (loadListener == null) {
            adFailedToLoad(TAdErrorCode.ERROR_AD_REQUEST_FAILED);
            return;
        }

        // A new loader is built for each request, and only the slot id is set on the request.
        RewardVideoAdRequest rewardVideoAdRequest = new RewardVideoAdRequest.Builder().withSlotId(codeSeatId).build();
        new RewardVideoAdLoader.Builder().withAdLoadListener(loadListener).build().loadAd(rewardVideoAdRequest);
    }

}
