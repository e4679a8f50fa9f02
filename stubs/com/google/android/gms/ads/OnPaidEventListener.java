// Stand-in for Google Mobile Ads' paid-event (ad revenue) listener.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
