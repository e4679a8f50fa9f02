package com.transsion.gamead.impl.ps;

/**
 * Tells the load listener that the ps answer held no usable ad (-20).
 */
final class PsAdManager$2 implements Runnable {
    final OfflineAdManager this$0;

    PsAdManager$2(OfflineAdManager manager) {
        this.this$0 = manager;
    }

    @Override
    public void run() {
        if (this$0.loadListener != null) {
            this$0.loadListener.onAdFailedToLoad(-20, "Can not parse offline ad info from ps.");
        }
    }
}
