package com.transsion.gamead.impl.ps;

/**
 * Tells the load listener that the ad files could not be saved (-30).
 */
final class PsAdManager$5 implements Runnable {
    final OfflineAdManager this$0;

    PsAdManager$5(OfflineAdManager manager) {
        this.this$0 = manager;
    }

    @Override
    public void run() {
        if (this$0.loadListener != null) {
            this$0.loadListener.onAdFailedToLoad(-30, "Can not get ad files or write files failed.");
        }
    }
}
