package com.transsion.gamead.proguard;

import java.lang.ref.WeakReference;

/**
 * Shared state written by ActivityTracker; currentActivity is null while no eligible activity is
 * resumed.
 */
public abstract class WeakActivityHolder {
    public static WeakReference currentActivity;
    public static boolean splashActive;
}
