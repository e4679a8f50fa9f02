/*
 * Starts one offline ad load for a PsAdProvider. It stamps lastRequestTime and makes a fresh
 * OfflineAdLoadCallback the manager's loadListener. While an ad is showing, the load fails at once
 * with -100; otherwise an OfflineAdManager.LoadTask goes to the shared TaskExecutor.
 */
package com.transsion.gamead.impl.ps;

import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.TaskExecutor;

/**
 * 请求广告任务
 */
class OfflineAdRequestTask implements Runnable {
    final PsAdProvider provider;

    OfflineAdRequestTask(PsAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void run() {
        // Set before the showing check, so a rejected request still updates the last request time.
        provider.lastRequestTime = System.currentTimeMillis();
        OfflineAdLoadCallback callback = new OfflineAdLoadCallback(this);
        OfflineAdManager manager = provider.offlineAdManager;
        // Installed before the check, so the rejection below and a later load both report through
        // this callback.
        manager.loadListener = callback;
        if (manager.showing) {
            GameAdLog.logError("GAD_Interstitial",
                    "You should not load while ad is showing.");
            callback.onAdFailedToLoad(-100, "You should not load while ad is showing.");
        } else {
            TaskExecutor.executor.execute(new OfflineAdManager.LoadTask(manager, callback));
        }
    }
}
