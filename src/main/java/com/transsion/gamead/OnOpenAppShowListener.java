/*
 * Show, dismiss and click of an app-open ad; any failure arrives through onAdError.
 */
package com.transsion.gamead;

public interface OnOpenAppShowListener extends OnOpenAppErrorListener {
    void onAdShowed();

    void onAdDismissed();

    void onAdClicked();
}
