package com.transsion.gamead;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.transsion.ga.AthenaAnalytics;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.proguard.TaskExecutor;
import com.transsion.gamecore.util.SingleThreadPoolUtil;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import track.ExecutorHolder;

/** What the ad SDK's tests, the start and the example share: init, its background work, the events. */
public final class AdTestKit {

    /** Init of the test's application again as a game calls it, with the tracker and init flag fresh (statics outlive a test), to 200. */
    public static void init() throws Exception {
        resetTracking();
        AdRuntimeConfig.gameAdManager.inited = false;
        AdInitializer.init(RuntimeEnvironment.getApplication(), "test", true);
        finishBackground();
        assertTrue(AdInitializer.isInitialized());
    }

    /** TrackSdk inits once per process: the next init sets it up again. */
    public static void resetTracking() throws Exception {
        Field instance = TrackSdk.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Waits, rounds times, for the init job and the config request it queues, the ps tasks, the tracking. */
    public static void awaitBackground(int rounds) throws Exception {
        for (int i = 0; i < rounds; i++) {
            SingleThreadPoolUtil.submit(() -> { }).get();
            SingleThreadPoolUtil.submit(() -> { }).get();
            TaskExecutor.executor.submit(() -> { }).get();
            TaskExecutor.executor.submit(() -> { }).get();
            ExecutorHolder.executor.submit(() -> { }).get();
        }
    }

    /** Waits for the background work, then runs what it posted. */
    public static void finishBackground() throws Exception {
        awaitBackground(1);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The params of the events sent to Athena whose key is value (every event for a null key). */
    public static List<Bundle> events(String key, String value) {
        List<Bundle> found = new ArrayList<>();
        for (AthenaAnalytics.Event event : AthenaAnalytics.events) {
            if (key == null || value.equals(event.params.getString(key))) {
                found.add(event.params);
            }
        }
        return found;
    }

    /** The wanted value of each of those events. */
    public static List<String> tracked(String key, String value, String wanted) {
        List<String> values = new ArrayList<>();
        for (Bundle params : events(key, value)) {
            values.add(params.getString(wanted));
        }
        return values;
    }

    /** Every listener type a game passes but the rewarded one, recording each callback, with a prefix, into calls. */
    public static class Calls implements GameAdBannerListener, GameAdShowListener, OnOpenAppLoadListener,
            OnOpenAppShowListener {
        public final List<String> calls;
        private final String prefix;

        public Calls() {
            this(new ArrayList<>(), "");
        }

        public Calls(List<String> calls, String prefix) {
            this.calls = calls;
            this.prefix = prefix;
        }

        protected void add(String call) {
            calls.add(prefix + call);
        }

        @Override
        public void onAdLoaded() {
            add("loaded");
        }

        @Override
        public void onAdFailedToLoad(int code, String message) {
            add("failed:" + code);
        }

        @Override
        public void onAdError(int code, String message) {
            add("error:" + code);
        }

        @Override
        public void onShow() {
            add("show");
        }

        @Override
        public void onAdShowed() {
            add("showed");
        }

        @Override
        public void onAdImpression() {
            add("impression");
        }

        @Override
        public void onClick() {
            add("click");
        }

        @Override
        public void onAdClicked() {
            add("clicked");
        }

        @Override
        public void onAdOpened() {
            add("opened");
        }

        @Override
        public void onClose() {
            add("close");
        }

        @Override
        public void onAdDismissed() {
            add("dismissed");
        }

        @Override
        public void onAdClosed() {
            add("closed");
        }

        @Override
        public void onShowFailed(int code, String message) {
            add("showFailed:" + code);
        }

    }

    /** A load listener that, on its first onAdLoaded, runs show there, as a game may. */
    public static Calls showOnFirstLoad(Runnable show) {
        return new Calls() {
            @Override
            public void onAdLoaded() {
                if (calls.isEmpty()) {
                    add("loaded");
                    show.run();
                }
            }
        };
    }

    /** Calls that also hears of the reward. */
    public static class RewardCalls extends Calls implements GameAdRewardShowListener {
        public RewardCalls() {
        }

        public RewardCalls(List<String> calls, String prefix) {
            super(calls, prefix);
        }

        @Override
        public void onUserEarnedReward(GameRewardItem item) {
            add(item == GameRewardItem.DEFAULT_REWARD ? "reward" : "other reward");
        }
    }
}
