// Stand-in for AppsFlyer's in-app purchase validation listener, as AppsFlyerActivity overrides it.
package com.appsflyer;

public interface AppsFlyerInAppPurchaseValidatorListener {
    void onValidateInApp();

    void onValidateInAppFailure(String error);
}
