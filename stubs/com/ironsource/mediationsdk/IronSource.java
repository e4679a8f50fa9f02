// Stand-in for ironSource's static settings: consent and metadata are not kept; the advertiser id is
// one made for this process, as no advertising-id service runs here.
package com.ironsource.mediationsdk;

import android.content.Context;

import java.util.UUID;

public class IronSource {

    private static final String advertiserId = UUID.randomUUID().toString();

    public static void setConsent(boolean given) {
    }

    public static void setMetaData(String key, String value) {
    }

    public static String getAdvertiserId(Context context) {
        return advertiserId;
    }
}
