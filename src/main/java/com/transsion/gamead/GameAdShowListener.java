package com.transsion.gamead;

/**
 * Callbacks of a full-screen or native ad show, in the order the ad gives them.
 */
public interface GameAdShowListener {
    void onShow();

    void onAdImpression();

    void onClick();

    void onClose();

    void onShowFailed(int code, String message);
}
