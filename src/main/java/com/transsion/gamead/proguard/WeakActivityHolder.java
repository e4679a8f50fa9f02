/*
 * Static state read by ActivityTracker: the current activity, held weakly, and the splash flag.
 */
package com.transsion.gamead.proguard;

import android.app.Activity;

import java.lang.ref.WeakReference;

public abstract class WeakActivityHolder {
    public static WeakReference<Activity> currentActivity;
    public static boolean splashActive;
}
