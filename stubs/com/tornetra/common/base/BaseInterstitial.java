// Stand-in for the mediation SDK's interstitial executor base.
package com.tornetra.common.base;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.bean.Network;

public abstract class BaseInterstitial extends BaseAd {

    public BaseInterstitial(Context context, Network network) {
        super(context, network);
    }

    public void loadAd() {
        onInterstitialStartLoad();
    }

    public void showAd(Activity activity) {
        onInterstitialShow(activity);
    }

    protected abstract void onInterstitialStartLoad();

    protected abstract void onInterstitialShow(Activity activity);
}
