/*
 * Process-wide static slots for a Bundle and two ints, with both ints starting at -1.
 */
package com.transsion.gamead.proguard;

import android.os.Bundle;

public abstract class AnalyticsState {
    public static Bundle lastBundle;
    public static int lastErrorCode = -1;
    public static int lastAdType = -1;

}
