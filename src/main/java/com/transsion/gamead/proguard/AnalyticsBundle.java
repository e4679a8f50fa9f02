/*
 * Fills the keys that every tracked event's Bundle starts with, and subclass constructors add
 * their own keys to params after this one has run. The ad version and app key are held in static
 * caches and looked up again only while they are still empty. The var id is read once, since null
 * rather than empty marks it as not yet read.
 */
package com.transsion.gamead.proguard;

import android.os.Bundle;
import android.text.TextUtils;

import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.EncryptSP;
import com.transsion.gamead.AdVersionUtil;
import appcontext.AppContextHolder;

/**
 * Base for tracked events. Every subclass starts with session, ad version, app key, optional var
 * id, and the app's package and version name.
 */
public abstract class AnalyticsBundle {
    /**
     * An empty value means not yet known, so the constructor fetches it and stores it for all
     * later events.
     */
    public static String adVersion = "";
    public static String appKey = "";
    public static String varId;
    public final Bundle params = new Bundle();

    public AnalyticsBundle() {
        this.params.putLong("session", AdSessionState.startTime);
        if (TextUtils.isEmpty(adVersion)) {
            adVersion = AdVersionUtil.getAdVersion(AppContextHolder.getContext());
        }
        this.params.putString("ad_ver", adVersion);
        if (TextUtils.isEmpty(appKey)) {
            appKey = GameCoreInitializer.get().appKey;
        }
        this.params.putString("app_key", appKey);
        // A stored empty var id is cached as "", so it is not read again and var_id is simply left
        // out of every event.
        if (varId == null) {
            varId = EncryptSP.getString("key_var_id", "");
        }
        if (!TextUtils.isEmpty(varId)) {
            this.params.putString("var_id", varId);
        }
        this.params.putString("apkg", AdSessionState.packageName);
        this.params.putString("avn", AdSessionState.versionName);
    }
}
