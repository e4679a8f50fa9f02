/*
 * Holds one shared switch, retryEnabled, which starts as true.
 */
package com.transsion.gamead.proguard;

public final class AdSwitches {

    public static final AdSwitches INSTANCE = new AdSwitches();
    public boolean retryEnabled = true;

}
