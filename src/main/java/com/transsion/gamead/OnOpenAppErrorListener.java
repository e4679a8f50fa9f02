package com.transsion.gamead;

/**
 * Error callback shared by the app-open load and show listeners.
 */
public interface OnOpenAppErrorListener {
    void onAdError(int code, String message);
}
