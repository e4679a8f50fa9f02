/*
 * Event params for app open ads: target "appOpen", with the current app open ad unit id as the
 * value.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.AdUnitIds;

public final class AppOpenBundle extends AdEventBuilder {
    public AppOpenBundle() {
        this.params.putString("target", "appOpen");
        this.params.putString("value", AdUnitIds.getAppOpenAdUnitId());
    }
}
