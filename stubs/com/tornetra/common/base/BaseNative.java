// Stand-in for the mediation SDK's native executor base: keeps the infos a load brought until each
// is destroyed.
package com.tornetra.common.base;

import android.content.Context;
import android.os.Bundle;

import com.tornetra.common.bean.Network;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.tracking.TrackingUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNative extends BaseAd {

    /** Tracking values of the current load. */
    public Bundle mBundle = new Bundle();
    /** How the host asked for this load (for example a preload); each info carries it as its ad type. */
    protected int mLoadType;
    private String triggerId;
    private final List<TAdNativeInfo> adInfos = new ArrayList<>();

    public BaseNative(Context context, Network network) {
        super(context, network);
    }

    public void loadAd(int loadType) {
        mLoadType = loadType;
        triggerId = TrackingUtil.getTriggerId();
        mBundle.putString("trigger_id", triggerId);
        onNativeAdStartLoad();
    }

    protected abstract void onNativeAdStartLoad();

    public void adLoaded(List<TAdNativeInfo> infos) {
        adInfos.addAll(infos);
        adLoaded();
    }

    public List<TAdNativeInfo> getNativeAdInfo() {
        return new ArrayList<>(adInfos);
    }

    public String getTriggerId() {
        return triggerId;
    }

    public int getAdSource() {
        return mNetwork.getSource();
    }

    public Network getNetwork() {
        return mNetwork;
    }

    public void destroySingleAd(TAdNativeInfo info) {
        adInfos.remove(info);
    }

    @Override
    public void destroyAd() {
        super.destroyAd();
        adInfos.clear();
    }
}
