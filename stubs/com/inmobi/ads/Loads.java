// Stand-in for how InMobi's ads load: later on the main looper, failing before init or for an
// empty placement id.
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.inmobi.sdk.InMobiSdk;

import java.util.function.Consumer;

class Loads {

    static void load(String placementId, Runnable loaded, Consumer<InMobiAdRequestStatus> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!InMobiSdk.isSDKInitialized()) {
                failed.accept(new InMobiAdRequestStatus(1, "sdk not initialized"));
            } else if (TextUtils.isEmpty(placementId)) {
                failed.accept(new InMobiAdRequestStatus(2, "invalid placement id"));
            } else {
                loaded.run();
            }
        });
    }
}
