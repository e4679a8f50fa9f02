/*
 * Reports the device's current network through a stored AppActivity. init must be called first,
 * because every query calls getSystemService on mActivity and would otherwise throw a
 * NullPointerException. Each query fetches ConnectivityManager, the active Network and its
 * NetworkCapabilities afresh, returning NETWORK_NO or false as soon as any of them is null.
 * getConnectedNetworkType maps the active transport to one of the int constants, while the boolean
 * checks each test one transport or internet capability and also require the network to be
 * validated. openWifiSetting uses the same activity to open the system wireless settings screen.
 */
package com.cocos.game;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;

public final class NetworkUtils {

    private static final String TAG = "NetworkUtils";

    /**
     * No available network was detected.
     */
    public static final int NETWORK_NO = -1;

    /**
     * The network type is cellular.
     */
    public static final int NETWORK_MOBILE = 0;

    /**
     * The network type is Wifi.
     */
    public static final int NETWORK_WIFI = 1;

    /**
     * The network type is Bluetooth.
     */
    public static final int NETWORK_BLUETOOTH = 2;

    /**
     * The network type is Ethernet.
     */
    public static final int NETWORK_ETHERNET = 3;

    /**
     * The network type is VPN.
     */
    public static final int NETWORK_VPN = 4;

    /**
     * The network type is Wifi Aware.
     */
    public static final int NETWORK_WIFI_AWARE = 5;

    /**
     * The network type is LoWPAN.
     */
    public static final int NETWORK_LOWPAN = 6;

    /**
     * The network type is USB.
     */
    public static final int NETWORK_USB = 8;


    /**
     * Context for every system-service lookup and for startActivity; it is set only through init,
     * and calling init again replaces it.
     */
    static AppActivity mActivity;

    private static ConnectivityManager networkService;

    /**
     * Keeps only the reference, so the queries reflect the network state at the time they are
     * called, not at init.
     */
    public static void init(AppActivity activity) {
        mActivity = activity;
    }

    /**
     * Opens the general wireless settings screen. Starting it from an Activity context means no
     * new-task flag is needed.
     */
    public static void openWifiSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
        mActivity.startActivity(intent);
    }

    /**
     * Returns one of the NETWORK_ constants, falling back to NETWORK_NO at every step where the
     * information is unavailable.
     */
    public static int getConnectedNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORK_NO;
        }
        Network activeNetwork = cm.getActiveNetwork();
        if (activeNetwork == null) {
            return NETWORK_NO;
        }
        NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
        if (networkCapabilities == null) {
            return NETWORK_NO;
        }
        // A connected but unvalidated network, such as Wi-Fi behind a captive portal, skips the
        // transport checks and yields NETWORK_NO (-1).
        if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            // The first matching transport wins, so a network that reports both cellular and VPN
            // transports returns NETWORK_MOBILE (0), not NETWORK_VPN.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return NETWORK_MOBILE;
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return NETWORK_WIFI;
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return NETWORK_ETHERNET;
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                return NETWORK_BLUETOOTH;
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                return NETWORK_VPN;
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                return NETWORK_WIFI_AWARE;
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)) {
                return NETWORK_LOWPAN;
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_USB)) {
                return NETWORK_USB;
            } else {
                // A validated network with none of the listed transports is reported the same way
                // as having no network.
                return NETWORK_NO;
            }
        }
        return NETWORK_NO;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isConnectedAvailableNetwork() {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        Network activeNetwork = cm.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
        if (networkCapabilities == null) {
            return false;
        }
        boolean hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        boolean isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        return hasInternet && isValidated;
    }



    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isEthernetNetwork() {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        Network activeNetwork = cm.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
        if (networkCapabilities == null) {
            return false;
        }
        boolean isEthernet = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
        boolean isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        return isEthernet && isValidated;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isWifiNetwork() {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        Network activeNetwork = cm.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
        if (networkCapabilities == null) {
            return false;
        }
        boolean isWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
        boolean isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        return isWifi && isValidated;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        Network activeNetwork = cm.getActiveNetwork();
        if (activeNetwork == null) {
            return false;
        }
        NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
        if (networkCapabilities == null) {
            return false;
        }
        boolean isCellular = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
        boolean isValidated = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        return isCellular && isValidated;
    }

}
