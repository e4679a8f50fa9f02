package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.transsion.gamead.AdSourceSeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * The app's start under Robolectric: the application, then AppActivity as the launcher, then the
 * game script's steps, read from the system property "steps" (one step a line, as start.sh passes
 * its arguments). A step is a static call as Cocos' reflection makes it:
 * {@code com.cocos.game.NetworkUtils.getConnectedNetworkType} or {@code pkg.Class.method("a", 1, true)}.
 * Not a test: run it with start.sh. -Dad.source=N runs the app on ad source N (AdSourceSeed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameStart.App.class)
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
        Robolectric.buildActivity(AppActivity.class).setup();
        idle();
        String steps = System.getProperty("steps", "");
        for (String step : steps.split("\n")) {
            if (!step.trim().isEmpty()) {
                System.out.println("step " + step.trim() + " -> " + run(step.trim()));
                idle();
                for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    System.out.println("started activity " + i);
                }
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls a public static method by class and name with plain arguments (strings, numbers, booleans). */
    static Object run(String step) throws Exception {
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
