package com.transsion.gamead.proguard;

import android.os.SystemClock;

import com.transsion.gamead.network.NetWorkState;

/**
 * Network state change callback.
 */
public final class NetworkStateCallback implements NetWorkStateListener {

    /**
     * Current network state.
     */
    public NetWorkState currentState;

    /**
     * Current ad loader.
     */
    public final BaseAdLoader loader;

    /**
     * Last wifi time.
     */
    public long lastWifiTime;

    /**
     * Last connected time.
     */
    public long lastConnectedTime;

    /**
     * Last disconnect time.
     */
    public long lastDisconnectedTime;

    /**
     * Last event time.
     */
    public long lastEventTime;

    /**
     * Constructor.
     *
     * @param adLoader Ad loader.
     */
    public NetworkStateCallback(BaseAdLoader adLoader) {
        loader = adLoader;
        lastWifiTime = 0;
        lastConnectedTime = 0;
        lastDisconnectedTime = 0;
        lastEventTime = 0;
    }

    /**
     * Called when network state had changed.
     *
     * @param state Current network state.
     */
    @Override
    public final void onNetworkStateChanged(NetWorkState state) {
        // Events arriving within 1 second of the last handled event are ignored.
        long jitterInterval = 1_000L;

        // elapsedRealtime is monotonic, so the 1 second debounce is not affected by wall-clock
        // changes. Ignored events also leave currentState untouched.
        long currentEventTime = SystemClock.elapsedRealtime();
        if (currentEventTime - lastEventTime < jitterInterval) {
            return;
        }
        // Ignore events that share a timestamp with an already recorded event.
        if (currentEventTime == lastWifiTime || currentEventTime == lastConnectedTime || currentEventTime == lastDisconnectedTime) {
            return;
        }

        // currentState starts null, so the first WIFI event counts as a switch to WiFi. A WIFI
        // event while already on WIFI falls through to the connection check instead.
        if (state == NetWorkState.WIFI && currentState != NetWorkState.WIFI) {
            // Switched to WiFi: retry loading right away.
            lastWifiTime = currentEventTime;
            BaseAdLoader.retryOnNetworkChange(loader);
        } else {
            if (state.hasConnection()) {
                // Connected to a network: retry loading right away.
                lastConnectedTime = currentEventTime;
                BaseAdLoader.retryOnNetworkChange(loader);
            } else {
                // Disconnected.
                lastDisconnectedTime = currentEventTime;
            }
        }

        // Only handled events reach here, so the debounce counts from the last handled event. For
        // events at t, t+600 ms and t+1200 ms, the first and third are handled.
        lastEventTime = currentEventTime;
        currentState = state;
    }
}
