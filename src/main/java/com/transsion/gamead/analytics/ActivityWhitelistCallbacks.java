package com.transsion.gamead.analytics;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered for the whole process. When an activity of riskManager.adActivities is created, the
 * time since the show or click start is checked by ElapsedReportTask.
 */
public final class ActivityWhitelistCallbacks implements Application.ActivityLifecycleCallbacks {
    public final RiskManager riskManager;

    public ActivityWhitelistCallbacks(RiskManager riskManager) {
        this.riskManager = riskManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String name = activity.getClass().getName();
        if (riskManager.adActivities.contains(name)) {
            new ElapsedReportTask(this, name).run();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
