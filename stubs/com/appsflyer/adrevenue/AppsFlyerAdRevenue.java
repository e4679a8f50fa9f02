// Stand-in for AppsFlyer's ad revenue connector: it keeps nothing; building and initialising do
// nothing.
package com.appsflyer.adrevenue;

import android.app.Application;

public class AppsFlyerAdRevenue {

    private AppsFlyerAdRevenue() {
    }

    public static void initialize(AppsFlyerAdRevenue revenue) {
    }

    public static class Builder {
        public Builder(Application application) {
        }

        public AppsFlyerAdRevenue build() {
            return new AppsFlyerAdRevenue();
        }
    }
}
