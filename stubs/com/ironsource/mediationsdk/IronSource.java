// Stand-in for ironSource's static settings: keeps consent and metadata; the advertiser id is one
// made for this process, as no advertising-id service runs here.
package com.ironsource.mediationsdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class IronSource {

    private static boolean consent;
    private static final Map<String, String> metaData = new HashMap<>();
    private static final String advertiserId = UUID.randomUUID().toString();

    public static void setConsent(boolean given) {
        consent = given;
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static String getAdvertiserId(Context context) {
        return advertiserId;
    }
}
