package track;

import android.content.Context;
import android.os.Bundle;

/**
 * The Athena backend of TrackSdk. The common params are put once at init and go out with every
 * Athena event.
 */
public final class AthenaTracker {
    private static final Bundle commonParams = new Bundle();

    public Context context;

    public static synchronized void putParam(String key, String value) {
        commonParams.putString(key, value);
    }

    /** A copy of the common params, for one event to build on. */
    public static synchronized Bundle commonParams() {
        return new Bundle(commonParams);
    }
}
