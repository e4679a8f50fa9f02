// Stand-in for AppsFlyer's request listener: the answer to start and logEvent.
package com.appsflyer.attribution;

import androidx.annotation.NonNull;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, @NonNull String description);
}
