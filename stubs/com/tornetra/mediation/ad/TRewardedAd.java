// Stand-in for the mediation SDK's TRewardedAd. Loads as TBaseAd says; show answers later on the main
// looper with onShow, onShowed, onRewarded, then onClosed (or onShowError with no loaded ad, or when
// a test made it fail).
package com.tornetra.mediation.ad;

import android.app.Activity;
import android.content.Context;

public class TRewardedAd extends TBaseAd {
    public TRewardedAd(Context context, String slotId) {
        super(context, slotId);
    }

    public void show(Activity activity) {
        showFullScreen(true);
    }
}
