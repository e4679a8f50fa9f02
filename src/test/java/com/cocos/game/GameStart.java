package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import cn.thinkingdata.analytics.ThinkingDataSdk;

import androidx.test.platform.app.InstrumentationRegistry;

import com.appsflyer.AppsFlyerLib;
import com.cocos.lib.JsbBridge;
import com.common.bgainfo.BgaInfoProvider;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.transsion.gamead.AdRuntimeConfig;
import com.transsion.gamead.AdSourceSeed;
import com.transsion.gamead.AdTestKit;
import com.transsion.gamecore.httprequest.HostEnv;
import com.transsion.gamecore.server.AdConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * The app's start under Robolectric: the application, then AppActivity as the launcher, then the
 * game script's steps, read from the system property "steps" (one step a line, as start.sh passes
 * its arguments). A step is a static call as Cocos' reflection makes it:
 * {@code com.cocos.game.NetworkUtils.getConnectedNetworkType} or {@code pkg.Class.method("a", 1, true)},
 * or a message to the native side through JsbBridge: {@code script:showBanner}. The config server
 * and the provider app run first; the application is made lazily, after gamecore.host is set.
 * After the steps the activity is closed. Not a test: run it with start.sh. -Dad.source=N runs the
 * app on ad source N (AdSourceSeed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameStart.App.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class GameStart {

    /** AppApplication, with the stored ad config of an earlier launch seeded before it starts. */
    public static class App extends AppApplication {
        @Override
        public void onCreate() {
            AdSourceSeed.seed(this);
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        AdConfigServer server = new AdConfigServer().start(0);
        System.setProperty(HostEnv.PROPERTY, server.getHost());
        JsbBridge.scriptListener = (event, arg) -> System.out.println("to script: " + event + (arg == null ? "" : " " + arg));
        grantInstallPermissions();
        Application application = RuntimeEnvironment.getApplication();
        online(application.getSystemService(ConnectivityManager.class));
        shadowOf(application.getPackageManager()).installPackage(BgaInfoProvider.packageInfo());
        Robolectric.buildContentProvider(BgaInfoProvider.class).create(BgaInfoProvider.providerInfo());
        ActivityController<AppActivity> app = Robolectric.buildActivity(AppActivity.class).setup();
        AdTestKit.finishBackground();
        System.out.println("init state " + AdRuntimeConfig.gameAdManager.initState);
        System.out.println("ThinkingData " + ThinkingDataSdk.getInstance().sent);
        String steps = System.getProperty("steps", "");
        for (String step : steps.split("\n")) {
            if (!step.trim().isEmpty()) {
                System.out.println("step " + step.trim());
                System.out.println("  -> " + run(step.trim()));
                AdTestKit.finishBackground();
                for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    System.out.println("started activity " + i);
                }
            }
        }
        app.pause().stop().destroy();
        System.out.println("activity closed");
        System.out.println("AppsFlyer " + AppsFlyerLib.getInstance().sent);
        server.stop();
    }

    /** Grants the manifest's normal permissions, as Android does at install (Robolectric's instrumentation keeps grants). */
    private static void grantInstallPermissions() throws Exception {
        Method grant = ShadowInstrumentation.class.getDeclaredMethod("grantPermissions", String[].class);
        grant.setAccessible(true);
        grant.invoke(shadowOf(InstrumentationRegistry.getInstrumentation()), (Object) new String[]{Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET});
    }

    /** Tells the network callbacks the app registered of a validated Wi-Fi, as Android does at once. */
    private static void online(ConnectivityManager cm) {
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(cm.getActiveNetwork(), wifi);
        }
    }

    /** Sends script:name to the native side, or calls a public static method by class and name with plain arguments (strings, numbers, booleans). */
    static Object run(String step) throws Exception {
        if (step.startsWith("script:")) {
            JsbBridge.sendToNative(step.substring("script:".length()), null);
            return "(sent)";
        }
        int open = step.indexOf('(');
        String target = open < 0 ? step : step.substring(0, open);
        JsonArray args = open < 0 ? new JsonArray()
                : new Gson().fromJson("[" + step.substring(open + 1, step.lastIndexOf(')')) + "]", JsonArray.class);
        int dot = target.lastIndexOf('.');
        Class<?> type = Class.forName(target.substring(0, dot));
        for (Method m : type.getMethods()) {
            if (m.getName().equals(target.substring(dot + 1)) && Modifier.isStatic(m.getModifiers())
                    && m.getParameterCount() == args.size()) {
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = plain(args.get(i).getAsJsonPrimitive(), m.getParameterTypes()[i]);
                }
                Object result = m.invoke(null, values);
                return m.getReturnType() == void.class ? "(void)" : result;
            }
        }
        throw new NoSuchMethodException(target + " with " + args.size() + " arguments");
    }

    private static Object plain(JsonPrimitive value, Class<?> type) {
        if (type == int.class || type == Integer.class) return value.getAsInt();
        if (type == long.class || type == Long.class) return value.getAsLong();
        if (type == float.class || type == Float.class) return value.getAsFloat();
        if (type == double.class || type == Double.class) return value.getAsDouble();
        if (type == boolean.class || type == Boolean.class) return value.getAsBoolean();
        return value.getAsString();
    }
}
