/*
 * Forwards ATBannerListener callbacks for one TopOnBannerAd into that ad's state. Load success and
 * failure go to the owner's base-class handlers, and show and auto refresh both report an
 * impression through TopOnBannerAd.reportShow. Click, show, close and refresh set the owner's
 * status to READY, while a refresh failure sets it to FAILED. Load and click analytics are sent
 * through TrackSdk from the owner's shared tracker bundle.
 */
package com.transsion.gamead.impl.topon;

import android.os.SystemClock;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.constant.AdStatus;
import com.transsion.gamead.proguard.AnalyticsBundle;
import com.transsion.gamead.proguard.AnalyticsHolder;
import com.transsion.gamead.proguard.GameAdLog;

public final class TopOnBannerListener implements ATBannerListener {
    public final TopOnBannerAd owner;

    public TopOnBannerListener(TopOnBannerAd ad) {
        owner = ad;
    }

    @Override
    public void onBannerLoaded() {
        // Clears keys that a previous failure or show may have left in the shared bundle, so the
        // load event carries only its own fields.
        AnalyticsBundle event = owner.tracker;
        event.params.putString("action", "load");
        event.params.putInt("result", 1);
        event.params.remove("code");
        event.params.remove("msg");
        event.params.remove("adSourceId");
        event.params.remove("hsInfo");
        event.params.remove("responseId");
        TrackSdk.trackTrigger(event.params);
        owner.onLoadSuccess();
    }

    @Override
    public void onBannerFailed(AdError error) {
        // The SDK reports the code as a string, so it is parsed into the int the owner's handler
        // takes.
        owner.onBannerLoadFailed(Integer.parseInt(error.getCode()),error.getDesc());
    }

    @Override
    public void onBannerClicked(ATAdInfo atAdInfo) {
        // Records the click time in the shared analytics holder before the click event is tracked.
        AnalyticsHolder.analytics.startTime = SystemClock.elapsedRealtime();
        owner.status = AdStatus.READY;
        GameAdLog.logDebug("GAD_Banner", "On banner clicked by " + owner.getNetworkName());
        TrackSdk.trackTrigger(owner.tracker.click().params);
        if (owner.getBannerListener() != null) {
            owner.getBannerListener().onAdOpened();
        }
    }

    @Override
    public void onBannerShow(ATAdInfo atAdInfo) {
        owner.status =AdStatus.READY;
        GameAdLog.logDebug("GAD_Banner", "On banner show by top on.");
        String id = "";
        // Without ad info, the show event carries an empty source id.
        if (atAdInfo != null) {
            id=""+atAdInfo.getNetworkFirmId();
        }
        TopOnBannerAd.reportShow(owner,id);
    }

    @Override
    public void onBannerClose(ATAdInfo atAdInfo) {
        owner.status =AdStatus.READY;
        owner.onBannerClosed();
    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
        owner.status =AdStatus.READY;
        GameAdLog.logDebug("GAD_Banner", "On banner auto refreshed by top on.");
        TopOnBannerAd.reportShow(owner,""+atAdInfo.getNetworkFirmId());
    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {
        owner.status =AdStatus.FAILED;
        GameAdLog.logError("GAD_Banner", "On banner auto refresh fail ,the error code = " +adError.getCode()+", the message = "+adError.getDesc());
    }
}
