/*
 * Builds the analytics parameters for a plugin-init event: target, action and a fixed plugin
 * version string.
 */
package com.transsion.gamead.proguard;

public final class PluginInitParams extends AnalyticsBundle {

    public PluginInitParams() {
        params.putString("target", "gamead");
        params.putString("action", "pluginInit");
        params.putString("pluginVersion", "1.2.1.0");
    }
}
