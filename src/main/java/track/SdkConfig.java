package track;

/**
 * Build switches of the analytics module.
 */
public final class SdkConfig {
    /** Whether TrackSdk sets up the Athena backend. */
    public static boolean athenaEnabled = true;
}
