/*
 * Builds a gamead source_request event. recordSourceRequest sets the action and result and returns
 * the same event for chaining.
 */
package com.transsion.gamead.proguard;

import android.text.TextUtils;

public final class SourceRequestEvent extends AnalyticsBundle {

    public SourceRequestEvent() {
        params.putString("target", "gamead");
        params.putInt("version_type", 1);
    }

    public final SourceRequestEvent recordSourceRequest(String result, String source) {
        params.putString("action", "source_request");
        params.putString("result", result);
        // An empty or null source is left out, so a source set by an earlier call on the same
        // event stays in place.
        if (!TextUtils.isEmpty(source)) {
            params.putString("source", source);
        }
        return this;
    }
}
