// Stand-in for the mediation SDK's banner executor base. The host places the banner's view; the
// network reports the impression when it is on screen.
package com.tornetra.common.base;

import android.content.Context;
import android.view.View;

import com.tornetra.common.bean.Network;

public abstract class BaseBanner extends BaseAd {

    public BaseBanner(Context context, Network network) {
        super(context, network);
    }

    public void loadAd() {
        onBannerStartLoad();
    }

    protected abstract void onBannerStartLoad();

    /** The banner's view, or null before a load. */
    public abstract View getBannerView();
}
