package com.transsion.gamead;

import android.content.Context;

import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.AdManager;
import com.transsion.gamecore.util.EncryptSP;

import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/**
 * Puts the app on an ad source the way the app chooses one: the stored cloud config (EncryptSP
 * "sp.key.adconfig") holds the sample config of that sourceType from the ad-configs*.json samples, as the config
 * answer of an earlier launch leaves it. Call it before the SDK inits. The start and the ad SDK
 * example take the source from the system property "ad.source" (e.g. -Dad.source=3).
 */
public final class AdSourceSeed {

    /** Seeds the source named by -Dad.source; does nothing when it is unset. */
    public static void seed(Context context) {
        String source = System.getProperty("ad.source");
        if (source != null && !source.isEmpty()) {
            seed(context, Integer.parseInt(source));
        }
    }

    public static void seed(Context context, int source) {
        for (String file : new String[] {"/ad-configs.json", "/ad-configs-hs.json", "/ad-configs-topon.json"}) {
            try (InputStream in = AdSourceSeed.class.getResourceAsStream(file)) {
                JSONObject configs = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                for (Iterator<String> keys = configs.keys(); keys.hasNext(); ) {
                    JSONObject config = configs.getJSONObject(keys.next());
                    if (config.getInt("sourceType") == source) {
                        store(context, config.toString());
                        return;
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("no sample config of source " + source);
    }

    /** Drops the stored config again: the next init runs on the default source, 2. */
    public static void clear(Context context) {
        store(context, "");
    }

    /** What this process holds of an earlier source goes back to a fresh process's state. */
    private static void store(Context context, String config) {
        EncryptSP.init(context);
        EncryptSP.putString("sp.key.adconfig", config);
        set("cachedConfig", null);
        set("adSourceType", 2);
        AdManager registry = AdManager.INSTANCE;
        registry.interstitialAdImpl = null;
        registry.rewardAdImpl = null;
        registry.openAdImpl = null;
        registry.nativeAdImpl = null;
        registry.bannerAd = null;
        registry.rewardInterstitialAdImpl = null;
    }

    private static void set(String field, Object value) {
        try {
            Field f = AdConfigHelper.class.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
