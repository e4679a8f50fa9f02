package event;

import android.os.Bundle;

import com.transsion.ga.AthenaAnalytics;

import track.AthenaTracker;

/**
 * Builds one Athena event: the common params, then the event's own params, and sends it.
 */
public final class EventBuilder {
    private final String eventName;
    private final int tid;
    private final Bundle params = AthenaTracker.commonParams();

    public EventBuilder(String eventName, int tid) {
        this.eventName = eventName;
        this.tid = tid;
    }

    /** Adds the event's params, and the extra ones when given. */
    public EventBuilder withParams(Bundle bundle, Bundle extra) {
        if (bundle != null) {
            params.putAll(bundle);
        }
        if (extra != null) {
            params.putAll(extra);
        }
        return this;
    }

    public void send() {
        AthenaAnalytics.track(tid, eventName, params);
    }
}
