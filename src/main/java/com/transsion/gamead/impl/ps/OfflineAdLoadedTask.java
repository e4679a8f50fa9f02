/*
 * Reports a successful offline ad load. It calls the manager's loadListener first, then sends
 * TrackSdk a load event with result 1 for the manager's plan id and ps version.
 */
package com.transsion.gamead.impl.ps;

import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.proguard.AnalyticsBundle;
import com.transsion.gamead.proguard.InterstitialEvent2;

/**
 * 通知广告加载成功并上报加载事件的任务
 */
class OfflineAdLoadedTask implements Runnable {

    final OfflineAdManager manager;

    OfflineAdLoadedTask(OfflineAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.loadListener.onAdLoaded();
        // 预加载也要上报加载成功
        AnalyticsBundle event = new InterstitialEvent2(manager.planId, manager.psVersion);
        event.params.putString("action", "load");
        event.params.putInt("result", 1);
        // Removes these keys so they are not sent along with the success event.
        event.params.remove("code");
        event.params.remove("msg");
        event.params.remove("adSourceId");
        event.params.remove("hsInfo");
        event.params.remove("responseId");
        TrackSdk.trackTrigger(event.params);
    }
}
