/*
 * Checks two static helpers the game script calls on AppsFlyerActivity under Robolectric: logEvent
 * and getUUID.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsFlyerActivityTest {

    @Test
    public void scriptStaticsLogEventAndGetUUID() {
        // AppActivity's start runs Init; malformed JSON sends nothing.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        List<String> sent = AppsFlyerLib.getInstance().sent;
        // The recorded sends are shared static state, so sends from the activity's start are
        // cleared first.
        sent.clear();
        AppsFlyerActivity.logEvent("purchase", "{\"price\":3}");
        AppsFlyerActivity.logEvent("purchase", "{price:");
        // Sends run on the main looper, so it is drained before the check. Only the well-formed
        // JSON arrives, printed as the map {price=3}.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("purchase {price=3}"), sent);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        // The id is the secure ANDROID_ID with Build.SERIAL appended.
        assertEquals("android-1" + Build.SERIAL, AppsFlyerActivity.getUUID());
    }
}
