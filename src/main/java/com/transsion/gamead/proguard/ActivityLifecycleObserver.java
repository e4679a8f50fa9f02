package com.transsion.gamead.proguard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.transsion.gamead.analytics.RiskManager;

/**
 * Registered by RiskManager.init. An activity shown before the initRisk report is due means a
 * real start: the report is dropped and the observer removed.
 */
public final class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    public final RiskManager riskManager;

    public ActivityLifecycleObserver(RiskManager riskManager) {
        this.riskManager = riskManager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        riskManager.release();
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
