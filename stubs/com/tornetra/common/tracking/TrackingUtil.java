// Stand-in for the mediation SDK's tracking ids: a fresh trigger id per call.
package com.tornetra.common.tracking;

import java.util.UUID;

public class TrackingUtil {

    public static String getTriggerId() {
        return UUID.randomUUID().toString();
    }
}
