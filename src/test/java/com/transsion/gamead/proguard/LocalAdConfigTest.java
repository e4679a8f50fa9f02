/*
 * Checks which offline rules LocalAdConfig keeps and when they give a source. hitAfter caches a
 * rules object through the shared holder, then builds a new LocalAdConfig, which reads the stored
 * rules as a new process would. setUp fixes the app key to key-1 only after the app's own
 * background start has ended, so the rules are compared with that key. Stored rules are replaced
 * only by a higher version, which is why each assertion raises it.
 */
package com.transsion.gamead.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.transsion.gamead.AdTestKit;
import com.transsion.gamead.network.NetWorkState;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.EncryptSP;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LocalAdConfig's rules: which offline rules are kept and hit, and when a stored hit applies. */
@RunWith(RobolectricTestRunner.class)
public class LocalAdConfigTest {
    @Before
    public void setUp() throws Exception {
        // The app's own start loads its config, app key included, in the background: let it end first.
        AdTestKit.finishBackground();
        EncryptSP.init(RuntimeEnvironment.getApplication());
        GameCoreInitializer.get().appKey = "key-1";
        GameCoreInitializer.get().application = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The monitor is shared static state, and a WIFI state left by one test would change the
        // nets rules of the next.
        ConnectivityHolder.monitor.state = NetWorkState.NONE;
    }

    /** Caches the rules, then gives the source a new process would hit (null for none). */
    private static Integer hitAfter(String rules) throws Exception {
        LocalAdConfigHolder.config.cacheLocalConfig(new JSONObject(rules));
        return new LocalAdConfig().hitSourceType;
    }

    /**
     * For example, rules(1, "\"k\"", "\"all\"", 100, "all") gives
     * {"version":1,"adSource":3,"appkey":["k"],"country":["all"],"hit":100,"nets":"all"}. adSource
     * is always 3, so every hit returns 3.
     */
    private static String rules(int version, String keys, String countries, int hit, String nets) {
        return "{\"version\":" + version + ",\"adSource\":3,\"appkey\":[" + keys + "],\"country\":[" + countries
                + "],\"hit\":" + hit + ",\"nets\":\"" + nets + "\"}";
    }

    @Test
    public void rulesHitByAppKeyCountryAndPercentage() throws Exception {
        // key-1 matches KEY-1, so app keys are compared without case.
        assertEquals(Integer.valueOf(3), hitAfter(rules(1, "\"KEY-1\"", "\"all\"", 100, "all")));
        // Not a higher version: the stored rules stay and still hit.
        assertEquals(Integer.valueOf(3), hitAfter(rules(1, "\"other\"", "\"all\"", 100, "ALL")));
        assertNull(hitAfter(rules(2, "\"other\"", "\"all\"", 100, "ALL")));
        assertNull(hitAfter(rules(3, "\"key-1\"", "\"all\"", 0, "ALL")));
        assertNull(hitAfter(rules(4, "\"key-1\"", "\"NG\"", 100, "ALL")));
        // Only with a SIM country of ng does a country list naming NG hit, so countries also
        // ignore case.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("ng");
        assertEquals(Integer.valueOf(3), hitAfter(rules(5, "\"key-1\"", "\"KE\",\"NG\"", 100, "ALL")));
        // Invalid rules clear the hit.
        assertNull(hitAfter(rules(6, "", "\"all\"", 100, "ALL")));
        assertEquals(Integer.valueOf(3), hitAfter(rules(7, "\"key-1\"", "\"all\"", 100, "ALL")));
        // nets wifi gives no hit while the monitor state is still NONE.
        assertNull(hitAfter(rules(8, "\"key-1\"", "\"all\"", 100, "wifi")));
        assertEquals(Integer.valueOf(3), hitAfter(rules(9, "\"key-1\"", "\"all\"", 100, "ALL")));
        // A hit of 101 gives no source, where 100 did.
        assertNull(hitAfter(rules(10, "\"key-1\"", "\"all\"", 101, "ALL")));
    }

    @Test
    public void netsRuleFollowsTheConnectionAtStart() throws Exception {
        assertNull(hitAfter(rules(1, "\"key-1\"", "\"all\"", 100, "Y")));
        assertEquals(Integer.valueOf(3), hitAfter(rules(2, "\"key-1\"", "\"all\"", 100, "N")));
        ConnectivityHolder.monitor.state = NetWorkState.WIFI;
        // The same stored N rules, read again under WIFI, no longer hit, so nets is judged when
        // the config is built.
        assertNull(new LocalAdConfig().hitSourceType);
        assertEquals(Integer.valueOf(3), hitAfter(rules(3, "\"key-1\"", "\"all\"", 100, "y")));
    }
}
