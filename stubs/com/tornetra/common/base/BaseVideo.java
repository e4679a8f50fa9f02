// Stand-in for the mediation SDK's rewarded video executor base.
package com.tornetra.common.base;

import android.app.Activity;
import android.content.Context;

import com.tornetra.common.bean.Network;

public abstract class BaseVideo extends BaseAd {

    public BaseVideo(Context context, Network network) {
        super(context, network);
    }

    /** Runs initVideo before each load, so an executor can remake what destroyAd dropped. */
    public void loadAd() {
        initVideo();
        onVideoStartLoad();
    }

    public void showAd(Activity activity) {
        onVideoShow(activity);
    }

    /** Hook for executors that make their listeners per load; the base needs nothing here. */
    protected void initVideo() {
    }

    protected abstract void onVideoShow(Activity activity);

    protected abstract void onVideoStartLoad();

    public void onReward() {
        listener().onRewarded();
    }
}
