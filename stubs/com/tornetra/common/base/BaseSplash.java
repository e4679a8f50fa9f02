// Stand-in for the mediation SDK's splash executor base.
package com.tornetra.common.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tornetra.common.bean.Network;

public abstract class BaseSplash<T> extends BaseAd {

    public BaseSplash(Context context, Network network) {
        super(context, network);
    }

    public void loadAd() {
        onSplashStartLoad();
    }

    /** Puts the executor's splash view, when it is a View, into the container, then shows the ad. */
    public void showAd(ViewGroup container) {
        T splash = getSplash();
        if (container != null && splash instanceof View) {
            container.addView((View) splash);
        }
        onSplashShow();
    }

    protected abstract T getSplash();

    protected abstract void onSplashShow();

    protected abstract void onSplashStartLoad();

    public void onSkipClick() {
        listener().onSkipClick();
    }

    public void onTimeReach() {
        listener().onTimeReach();
    }
}
