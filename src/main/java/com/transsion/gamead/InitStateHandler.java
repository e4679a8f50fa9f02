/*
 * Delivers init state changes on the looper it is built with. It reads the state from the message
 * bundle under "state", where a missing key gives Bundle.getInt's default of 0, and passes it to
 * GameAdManager.initListener if one is set.
 */
package com.transsion.gamead;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class InitStateHandler extends Handler {
    public InitStateHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int state = msg.getData().getInt("state");
        InitListener initListener = GameAdManager.initListener;
        if (initListener != null) {
            // Only state 400 carries initFailReason. Other states pass an empty string.
            initListener.onStateChange(state, state == 400 ? GameAdManager.initFailReason : "");
        }
    }
}
