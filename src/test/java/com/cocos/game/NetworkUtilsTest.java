/*
 * Tests NetworkUtils' static network queries and its Wi-Fi settings shortcut through an
 * AppActivity set up before each test under Robolectric. Each check first rewrites the shadowed
 * active network's capabilities, then reads the helpers.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
    private AppActivity activity;
    private ConnectivityManager cm;

    @Before
    public void start() {
        // Each test gets a fresh, fully set-up activity, so NetworkUtils has an activity to work
        // through.
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Sets a new capabilities object each time, so no transport from an earlier call is kept: one
     * transport plus INTERNET, with VALIDATED added only when asked.
     */
    private void activeNetwork(int transport, boolean validated) {
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addTransportType(transport);
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        if (validated) {
            shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
    }

    @Test
    public void reportsTheActiveNetworkThroughAppActivity() {
        // Validated Wi-Fi is typed as Wi-Fi, counts as available and is not mobile.
        activeNetwork(NetworkCapabilities.TRANSPORT_WIFI, true);
        assertEquals(NetworkUtils.NETWORK_WIFI, NetworkUtils.getConnectedNetworkType());
        assertTrue(NetworkUtils.isWifiNetwork());
        assertTrue(NetworkUtils.isConnectedAvailableNetwork());
        assertFalse(NetworkUtils.isMobileNetwork());

        activeNetwork(NetworkCapabilities.TRANSPORT_CELLULAR, true);
        assertEquals(NetworkUtils.NETWORK_MOBILE, NetworkUtils.getConnectedNetworkType());
        assertTrue(NetworkUtils.isMobileNetwork());
        assertFalse(NetworkUtils.isEthernetNetwork());

        // Wi-Fi without VALIDATED counts as no network, so the helpers need validation and not
        // just a transport.
        activeNetwork(NetworkCapabilities.TRANSPORT_WIFI, false);
        assertEquals(NetworkUtils.NETWORK_NO, NetworkUtils.getConnectedNetworkType());
        assertFalse(NetworkUtils.isWifiNetwork());
        assertFalse(NetworkUtils.isConnectedAvailableNetwork());

        // With no active network info at all the answer is also NETWORK_NO, with no exception.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetworkUtils.NETWORK_NO, NetworkUtils.getConnectedNetworkType());
        assertFalse(NetworkUtils.isConnectedAvailableNetwork());
    }

    @Test
    public void openWifiSettingStartsTheWirelessSettings() {
        // The settings screen is started from the activity, so it shows up in that activity's
        // shadow as the next started intent.
        NetworkUtils.openWifiSetting();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started.getAction());
    }
}
