/*
 * Tracks a one-off initRisk event with the host app's package, version name and ad version, then
 * releases the RiskManager. Releasing removes any pending post of this task and unregisters the
 * lifecycle observer. RiskManager.init posts this task with a fifteen-second delay.
 */
package com.transsion.gamead.analytics;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.AdVersionUtil;

class ReportInitRiskRunnable implements Runnable {

    final RiskManager riskManager;

    ReportInitRiskRunnable(RiskManager riskManager) {
        this.riskManager = riskManager;
    }

    @Override
    public void run() {
        if (riskManager.context != null) {
            String adVer = AdVersionUtil.getAdVersion(riskManager.context);
            String apkg = riskManager.context.getPackageName();
            String avn = "";
            // If the package lookup fails, avn stays empty and the event is still sent.
            try {
                PackageManager manager = riskManager.context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(apkg, 0);
                avn = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            Bundle bundle = new Bundle();
            // The session value is the wall-clock time in milliseconds at the moment the event is
            // built.
            bundle.putLong("session", System.currentTimeMillis());
            bundle.putString("ad_ver", adVer);
            bundle.putString("apkg", apkg);
            bundle.putString("avn", avn);
            bundle.putString("target", "gamead");
            bundle.putInt("version_type", 1);

            bundle.putString("action", "chestRisk");
            bundle.putString("eventType", "initRisk");
            TrackSdk.trackTrigger(bundle);
        }

        // Runs even when context is null, so the manager is torn down whether or not an event was
        // sent.
        riskManager.release();
    }
}
