package track;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The Firebase backend of TrackSdk.
 */
public final class FirebaseTracker {
    public FirebaseAnalytics analytics;
}
