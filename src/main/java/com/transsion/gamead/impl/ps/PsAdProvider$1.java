package com.transsion.gamead.impl.ps;

import com.transsion.gamead.GameAdLoadListener;

/**
 * Tells the listener that the offline ad is loaded.
 */
final class PsAdProvider$1 implements Runnable {
    final PsAdProvider this$0;
    final GameAdLoadListener listener;

    PsAdProvider$1(PsAdProvider provider, GameAdLoadListener listener) {
        this.this$0 = provider;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onAdLoaded();
    }
}
