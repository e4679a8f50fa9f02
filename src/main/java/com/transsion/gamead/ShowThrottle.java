package com.transsion.gamead;

/**
 * Time of the last interstitial show request, for the 500 ms show throttle. A failed show sets it
 * back to 0 so the next request is let through.
 */
public final class ShowThrottle {
    public static long lastShowTime;
}
