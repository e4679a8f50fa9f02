// Stand-in for Google Mobile Ads' banner size: the anchored adaptive size a banner is given; the
// stand-in banner reads nothing from it.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    private AdSize() {
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
