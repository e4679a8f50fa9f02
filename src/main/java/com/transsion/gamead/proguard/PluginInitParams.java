package com.transsion.gamead.proguard;

/**
 * Tracking payload for plugin initialization with a fixed plugin version string.
 */
public final class PluginInitParams extends AnalyticsBundle {

    public PluginInitParams() {
        eventParams.putString("target", "gamead");
        eventParams.putString("action", "pluginInit");
        eventParams.putString("pluginVersion", "1.2.1.0");
    }
}
