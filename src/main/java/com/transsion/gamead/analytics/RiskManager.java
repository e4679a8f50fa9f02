/*
 * Holds the shared state for risk reporting. init stores the application, creates handlers,
 * schedules ReportInitRiskRunnable after 15 seconds and registers an ActivityLifecycleObserver
 * bound to this instance. release cancels that pending task and unregisters the observer. reset
 * only clears the watched activity list and startTime.
 */
package com.transsion.gamead.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import com.transsion.gamead.proguard.ActivityLifecycleObserver;

import java.util.ArrayList;

public final class RiskManager {

    public Context context;
    public Application application;

    public int retryCount = 0;
    /**
     * Class names of the ad networks' full-screen activities, watched by ActivityWhitelistCallbacks.
     */
    public final ArrayList adActivities = new ArrayList();

    public Handler handler;

    public ActivityLifecycleObserver lifecycleCallbacks;

    public Handler uiHandler;

    /**
     * Start of the interval being timed, on the SystemClock.elapsedRealtime base that
     * ElapsedReportTask subtracts from; 0 means no interval has been recorded.
     */
    public long startTime = 0L;

    public ReportInitRiskRunnable initRiskTask;

    public final void init(Application application) {
        this.context = application.getApplicationContext();
        this.application = application;
        // A Handler built without a Looper binds to the calling thread's looper, so init must run
        // on a thread that has one.
        handler = new Handler();
        uiHandler = new Handler();
        initRiskTask = new ReportInitRiskRunnable(this);
        handler.postDelayed(initRiskTask, 15 * 1000);
        lifecycleCallbacks = new ActivityLifecycleObserver(this);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public final void reset() {
        adActivities.clear();
        startTime = 0L;
    }

    public final void release() {
        if (handler != null) {
            handler.removeCallbacks(initRiskTask);
        }
        // After release the handler and task are null, and only another init recreates them.
        handler = null;
        initRiskTask = null;
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }
}
