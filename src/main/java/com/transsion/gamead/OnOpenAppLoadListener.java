/*
 * Load side of the app-open listeners: success arrives here, failure through onAdError.
 */
package com.transsion.gamead;

public interface OnOpenAppLoadListener extends OnOpenAppErrorListener {
    void onAdLoaded();
}
