package com.transsion.gamead.network;

/**
 * Connection state of the device. NetWorkMonitor keeps the state of the highest priority among
 * the tracked networks; only NONE means no connection.
 */
public enum NetWorkState {
    NONE(0),
    UNKNOWN(1),
    NET_2G(2),
    NET_3G(3),
    NET_4G(4),
    NET_5G(5),
    WIFI(6);

    private final int priority;

    NetWorkState(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    public boolean hasConnection() {
        return this != NONE;
    }
}
