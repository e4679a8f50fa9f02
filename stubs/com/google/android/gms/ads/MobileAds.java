// Stand-in for Google Mobile Ads' entry point. initialize answers later on the main looper with
// the stand-in itself as the one adapter, ready; the request configuration is kept as given.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public final class MobileAds {
    private static volatile RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        StandIn.post(() -> {
            if (listener != null) {
                listener.onInitializationComplete(new InitializationStatus(Collections.singletonMap(
                        MobileAds.class.getName(), new AdapterStatus(AdapterStatus.State.READY))));
            }
        });
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }
}
