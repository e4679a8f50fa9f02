// Stand-in for Google Mobile Ads' full-screen ad activity, one of those AdInitializer lists for the
// showRisk report: a plain activity under its name.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
