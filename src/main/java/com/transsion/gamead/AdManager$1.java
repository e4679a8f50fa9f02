package com.transsion.gamead;

import com.transsion.gamead.proguard.AdMarker;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.NativeAdController;

/**
 * Destroys the current banner native ad when the user closes it.
 */
class AdManager$1 implements Runnable {
   final AdManager outer;

   AdManager$1(AdManager adManager) {
      this.outer = adManager;
   }

   @Override
   public void run() {
      // Throws if the manager passed in was null.
      this.outer.getClass();
      GameAdLog.logDebug("GAD_Native", "User want to closed native ad.");
      AdMarker ad = com.transsion.gamead.proguard.AdManager.INSTANCE.getNativeAd();
      // Nothing happens when no banner ad is held.
      if (ad != null) {
         ((NativeAdController)ad).destroy();
      }

   }
}
