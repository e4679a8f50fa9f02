package com.transsion.gamead.proguard;

/**
 * Network monitor utility.
 */
public abstract class ConnectivityHolder {

    /**
     * Network monitor.
     */
    public static final NetWorkMonitor monitor = new NetWorkMonitor();
}
