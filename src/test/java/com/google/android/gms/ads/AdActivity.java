// Test fixture, not the Google Mobile Ads class: a plain activity under the name of the ad network's
// full-screen activity, one of those AdInitializer lists for the showRisk report.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
