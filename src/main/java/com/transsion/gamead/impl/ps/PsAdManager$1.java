package com.transsion.gamead.impl.ps;

/**
 * Tells the load listener that the ps provider gave no answer (-40).
 */
final class PsAdManager$1 implements Runnable {
    final OfflineAdManager this$0;

    PsAdManager$1(OfflineAdManager manager) {
        this.this$0 = manager;
    }

    @Override
    public void run() {
        if (this$0.loadListener != null) {
            this$0.loadListener.onAdFailedToLoad(-40, "Can not connect to ps.");
        }
    }
}
