/*
 * Deeplink event params: every key of the given bundle is copied over the defaults, so its values
 * win on a clash, and a null bundle adds nothing.
 */
package com.transsion.gamead.proguard;

import android.os.Bundle;

public final class DeepLinkBundle extends AnalyticsBundle {
    public DeepLinkBundle(Bundle bundle) {
        this.params.putString("target", "gamead");
        this.params.putInt("version_type", 1);
        this.params.putString("action", "deeplink");
        if (bundle != null) {
            this.params.putAll(bundle);
        }
    }
}
