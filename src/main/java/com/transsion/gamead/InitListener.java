package com.transsion.gamead;

/**
 * Hears the end of the SDK init on the main thread: 200 when it is done, 400 with the reason when
 * it failed.
 */
public interface InitListener {
    void onStateChange(int state, String reason);
}
