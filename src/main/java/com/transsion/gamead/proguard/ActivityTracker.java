/*
 * Tracks which activity is in the foreground and shows a no-network dialog on an activity that
 * resumes while there is no connection. A resumed activity is stored weakly in
 * WeakActivityHolder.currentActivity, and that field is cleared on every pause, so it only holds
 * an activity between resume and pause. Activities whose class name starts with "com.google" are
 * not recorded, and neither is HisavanaSplashActivity while splashActive is set.
 * NoNetDialog.instance holds at most one dialog, and any earlier one is dismissed before a new one
 * is shown.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cloud.hisavana.sdk.common.activity.HisavanaSplashActivity;
import com.transsion.gamead.view.NoNetDialog;

import java.lang.ref.WeakReference;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Cleared on every pause so that a paused activity is never handed out; the next resume
        // sets it again.
        WeakActivityHolder.currentActivity = null;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (activity.getClass().getName().startsWith("com.google")) {
            WeakActivityHolder.currentActivity = null;
            return;
        }
        // While the splash flag is set, the Tornetra splash screen is not recorded as the current
        // activity either.
        if (WeakActivityHolder.splashActive && (activity instanceof HisavanaSplashActivity)) {
            WeakActivityHolder.currentActivity = null;
            return;
        }
        WeakActivityHolder.currentActivity = new WeakReference<>(activity);
        // The dialog path runs only when NoNetDialog.hasNetwork is false and the connectivity
        // monitor also reports no connection.
        if (NoNetDialog.hasNetwork || WeakActivityHolder.currentActivity == null) {
            return;
        }
        Activity activity2 = WeakActivityHolder.currentActivity.get();
        if (activity2 == null || NoNetDialog.hasNetwork || ConnectivityHolder.monitor.state.hasConnection()) {
            return;
        }
        GameAdLog.logDebug("GAD_Dialog", "Network is not work,try to show.");
        // Any dialog still held is dismissed first so two are never stacked; the field is nulled
        // before the new dialog is stored.
        if (NoNetDialog.instance != null) {
            GameAdLog.logDebug("GAD_Dialog", "Request close no net dialog.");
            NoNetDialog.instance.dismiss();
            GameAdLog.logDebug("GAD_Dialog", "Close no net dialog finish.");
        }
        NoNetDialog.instance = null;
        NoNetDialog noNetDialog = new NoNetDialog(activity2);
        NoNetDialog.instance = noNetDialog;
        noNetDialog.show();
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
