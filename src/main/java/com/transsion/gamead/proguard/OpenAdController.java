/*
 * Base for app-open ad loaders that fixes the ad name and log tag, and returns its own
 * AppOpenBundle as the tracker.
 */
package com.transsion.gamead.proguard;

/**
 * Fun: 开屏广告基类
 */
public abstract class OpenAdController extends BaseAdLoader {

    public final AppOpenBundle state = new AppOpenBundle();

    @Override
    public final String getAdName() {
        return "open";
    }

    @Override
    public final String getTag(){
        return "GAD_Open";
    }

    @Override
    public final AdEventBuilder getTracker() {
        return state;
    }
}
