/*
 * Holds one process-wide static flag that starts false.
 */
package com.transsion.gamead.proguard;

public abstract class AdSdkFlags {

    public static boolean initialized = false;
}
