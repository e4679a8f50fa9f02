/*
 * Tracks connectivity per Network and folds it into one overall NetWorkState for registered
 * listeners. resolveState maps one network's capabilities to a state but does not store it;
 * dispatchState reads whatever networkStates holds. It picks the entry with the highest priority
 * and notifies listeners only when that state differs from the last one dispatched.
 * connectivityManager must be set before resolveState meets a cellular network.
 */
package com.transsion.gamead.proguard;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.transsion.gamead.network.NetWorkState;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fun: 检测网络连接状态
 */
public final class NetWorkMonitor {
    public ConnectivityManager connectivityManager;

    /**
     * Last dispatched overall state, compared with each new result so that repeats produce no
     * callback.
     */
    public NetWorkState state = NetWorkState.NONE;

    /**
     * A concurrent map lets dispatchState iterate the values without
     * ConcurrentModificationException even if entries change meanwhile; an empty map counts as no
     * connection.
     */
    public final ConcurrentHashMap<Network,NetWorkState> networkStates = new ConcurrentHashMap<>();

    /**
     * Copy-on-write list, so each notification loop walks a snapshot even if listeners are added
     * or removed during it.
     */
    public final CopyOnWriteArrayList<NetWorkStateListener> listeners = new CopyOnWriteArrayList<>();

    public static void dispatchState(NetWorkMonitor monitor) {
        // Locking on the monitor stops two dispatches from interleaving their compare-and-set of
        // state and their notifications.
        synchronized (monitor) {

            //无连接
            if (monitor.networkStates.isEmpty()) {
                NetWorkState finalState = NetWorkState.NONE;
                if (monitor.state != finalState) {
                    monitor.state = finalState;
                    for(NetWorkStateListener listener:monitor.listeners){
                        listener.onNetworkStateChanged(finalState);
                    }
                }
                return;
            }

            // 按优先级选最优状态
            NetWorkState finalState = NetWorkState.NONE;
            // Only a strictly higher priority replaces the current pick, so among equal priorities
            // the first value seen stays, and entries with no priority above NONE leave the result
            // at NONE.
            for (NetWorkState state : monitor.networkStates.values()) {
                if (state.getPriority() > finalState.getPriority()) {
                    finalState = state;
                }
            }

            // 仅状态变化时更新并通知
            if (monitor.state != finalState) {
                monitor.state = finalState;
                for(NetWorkStateListener listener:monitor.listeners){
                    listener.onNetworkStateChanged(finalState);
                }
            }
        }
    }

    public static NetWorkState resolveState(NetWorkMonitor monitor, Network network, NetworkCapabilities linkProperties) {
        NetWorkState state;
        // Missing capabilities give UNKNOWN rather than NONE.
        if (linkProperties == null) {
            state = NetWorkState.UNKNOWN;
        } else {
            // 检查网络是否真正可用
            boolean isValidated = linkProperties.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            boolean hasInternet = linkProperties.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

            // A network with internet access that is not yet validated is reported as NONE, so it
            // cannot raise the overall state in dispatchState.
            if (!isValidated || !hasInternet) {
                state = NetWorkState.NONE; // 未验证或无互联网访问，视为无网络
            } else if (linkProperties.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                state = NetWorkState.WIFI;
            } else if (linkProperties.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                // The cellular generation comes from the NetworkInfo subtype; missing info or a
                // non-mobile type gives UNKNOWN.
                NetworkInfo networkInfo = monitor.connectivityManager.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    switch (networkInfo.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_NR:
                            state = NetWorkState.NET_5G; // 5G (NETWORK_TYPE_NR = 20)
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                        case TelephonyManager.NETWORK_TYPE_IWLAN:
                        case 19: // LTE_CA
                            state = NetWorkState.NET_4G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                            state = NetWorkState.NET_3G;
                            break;
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_GSM:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            state = NetWorkState.NET_2G;
                            break;
                        default:
                            // Any subtype not listed above maps to UNKNOWN.
                            state = NetWorkState.UNKNOWN;
                            break;
                    }
                } else {
                    state = NetWorkState.UNKNOWN;
                }
            } else {
                // Validated networks on other transports, such as Ethernet, also give UNKNOWN.
                state = NetWorkState.UNKNOWN;
            }
        }

        return state;
    }
}
