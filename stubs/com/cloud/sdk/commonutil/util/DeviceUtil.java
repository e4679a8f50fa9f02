// Stand-in for the ad SDKs' common utility making ad ids: a fresh id per call.
package com.cloud.sdk.commonutil.util;

import java.util.UUID;

public class DeviceUtil {

    public static String createAdId() {
        return UUID.randomUUID().toString();
    }
}
