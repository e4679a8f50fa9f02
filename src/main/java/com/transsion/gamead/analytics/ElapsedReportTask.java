/*
 * Measures the time since the shared RiskManager's startTime. When that exceeds three seconds, it
 * tracks a RiskShowEvent under the given name, then clears startTime so the next measurement
 * starts fresh.
 */
package com.transsion.gamead.analytics;

import android.os.SystemClock;

import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.proguard.RiskShowEvent;

class ElapsedReportTask implements Runnable {

    final ActivityWhitelistCallbacks owner;
    final String name;

    ElapsedReportTask(ActivityWhitelistCallbacks owner, String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        long elapsed = SystemClock.elapsedRealtime() - owner.riskManager.startTime;
        if (elapsed > 3000) {
            // A startTime of 0 means no start was recorded, so elapsed is the whole device uptime;
            // the fixed value 99999 is sent in place of that figure.
            if (owner.riskManager.startTime == 0) {
                TrackSdk.trackTrigger(new RiskShowEvent(name, 99999).params);
            } else {
                TrackSdk.trackTrigger(new RiskShowEvent(name, elapsed).params);
            }
        }
        owner.riskManager.startTime = 0;
    }
}
