/*
 * Mirrors system network callbacks into the monitor's per-network state map. dispatchState is
 * called only when an entry is added, removed or changes value. A capability change that resolves
 * to NONE removes the network exactly as onLost does.
 */
package com.transsion.gamead.proguard;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.transsion.gamead.network.NetWorkState;

/**
 * Keeps monitor.networkStates in step with the system and dispatches only when the map actually
 * changes.
 */
public final class NetWorkMonitorCallback extends ConnectivityManager.NetworkCallback {

    public final NetWorkMonitor monitor;

    public NetWorkMonitorCallback(final NetWorkMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    @Override
    public void onCapabilitiesChanged(final Network network, final NetworkCapabilities networkCapabilities) {
        // A NONE state is handled like a lost network.
        NetWorkState netState = NetWorkMonitor.resolveState(monitor, network, networkCapabilities);
        if (netState == NetWorkState.NONE) {
            // remove returns null for a network that is not tracked, so a NONE for an unknown
            // network sends nothing.
            if (monitor.networkStates.remove(network) != null) {
                NetWorkMonitor.dispatchState(monitor);
            }
        } else if (monitor.networkStates.put(network, netState) != netState) {
            NetWorkMonitor.dispatchState(monitor);
        }
    }

    @Override
    public void onLost(final Network network) {
        if (monitor.networkStates.remove(network) != null) {
            NetWorkMonitor.dispatchState(monitor);
        }
    }
}
