// Stand-in for Hisavana's splash activity, a plain Activity. The ad SDK reads its static field A to
// tell that the mediation SDK is present, and leaves it out of its foreground-activity tracking.
package com.cloud.hisavana.sdk.common.activity;

import android.app.Activity;

public class HisavanaSplashActivity extends Activity {
    public static int A;
}
