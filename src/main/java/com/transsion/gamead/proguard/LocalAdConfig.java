/*
 * Picks a locally configured ad source from a stored rule set. cacheLocalConfig keeps the
 * highest-version JSON config in encrypted preferences and validates it. It then rolls a
 * percentage against its hit value and matches the app key and SIM country. On success it stores a
 * small hit record of ad source and network type, otherwise it clears that record. The constructor
 * reads that hit record back and sets hitSourceType only when its network type fits the current
 * connection state, so a record written now takes effect on the next construction.
 */
package com.transsion.gamead.proguard;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.bean.LocalAdHitConfigBean;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.util.EncryptSP;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Config local strategy.
 */
public final class LocalAdConfig {

    /**
     * Current ad source strategy id.
     */
    public Integer hitSourceType = null;

    /**
     * Valid net list.
     */
    public final ArrayList<String> validNets = new ArrayList<>();

    /**
     * Constructor.
     */
    public LocalAdConfig( ) {
        // Allowed values of the nets field, compared after upper-casing, so "y", "n" and "all" are
        // accepted too.
        this.validNets.add("Y");
        this.validNets.add("N");
        this.validNets.add("ALL");

        // Runs during construction only, so hitSourceType is fixed when the object is created and
        // later cacheLocalConfig calls do not change it.
        checkUpdateLocalConfig();
    }

    /**
     * Check update local hit config.
     */
    private void checkUpdateLocalConfig( ) {
        GameAdLog.logDebug("GAD_Process", "Update local ad config.");

        // Check hit config.
        String hitConfig = EncryptSP.getString("HitLocalAdConfig", "");

        // An empty or missing hit record leaves hitSourceType null.
        if (!TextUtils.isEmpty(hitConfig)) {
            try {
                GameAdLog.logDebug("GAD_Info", "Parse local ad config.");

                LocalAdHitConfigBean bean = new Gson().fromJson(hitConfig, LocalAdHitConfigBean.class);
                String netType = bean.networkType;
                int adSource = bean.adSourceType;

                // The stored net keeps the case it had in the config, so the comparison ignores
                // case; a record written with "ALL" matches here.
                if ("All".equalsIgnoreCase(netType)) {
                    this.hitSourceType = adSource;
                    GameAdLog.logSecretDebug("GAD_Interstitial", "Hit local advertising configuration strategy = " + this.hitSourceType);
                    AdConfigHelper.configFrom = 2;
                } else {
                    // Y requires a connection and N requires none; for example a record with net Y
                    // read while offline leaves hitSourceType null.
                    boolean connected = ConnectivityHolder.monitor.state.hasConnection();
                    if (connected && "Y".equalsIgnoreCase(netType)
                            || (!connected && "N".equalsIgnoreCase(netType))) {
                        this.hitSourceType = adSource;
                        GameAdLog.logSecretDebug("GAD_Interstitial", "Hit local advertising configuration strategy = " + this.hitSourceType);
                        AdConfigHelper.configFrom = 2;
                    } else {
                        GameAdLog.logSecretDebug("GAD_Interstitial", "The current state does not meet the hit criteria.");
                    }
                }

            } catch (Exception ex) {
                // A record that fails to parse is erased, so the next construction does not hit
                // the same error.
                EncryptSP.putString("HitLocalAdConfig", "");
            }
        } else {
            GameAdLog.logDebug("GAD_Process", "Had not hit local config.");
        }
    }

    /**
     * Cache the local ad config and decide whether the current app hits it.
     *
     * @param jsonData JSON data.
     */
    public final synchronized void cacheLocalConfig(JSONObject jsonData) {
        String message = "Parse local ad config = " + jsonData;
        if (GameAdLog.debugEnabled) {
            Log.println(Log.INFO, "GAD_Info", message);
        }
        try {
            // Cache for json data.
            int version = jsonData.optInt("version", -1);
            String oldConfiguration = EncryptSP.getString("LocalAdConfigInfo", "");
            if (!TextUtils.isEmpty(oldConfiguration)) {
                JSONObject oldJson = new JSONObject(oldConfiguration);
                int oldVersion = oldJson.optInt("version", -1);
                // Replaces the cache only for a strictly higher version: with a cached version 3,
                // a new version 3 or 2 keeps the old config, and version 4 replaces it.
                if (oldVersion < version) {
                    EncryptSP.putString("LocalAdConfigInfo", jsonData.toString());
                }
            } else {
                EncryptSP.putString("LocalAdConfigInfo", jsonData.toString());
            }

            // Get configuration.
            String info = EncryptSP.getString("LocalAdConfigInfo", "");
            if (TextUtils.isEmpty(info)) {
                GameAdLog.logError("GAD_Info", "Had no local ad config info.");
                // Each failed check clears the hit record, so a hit from an earlier config is not
                // reused.
                EncryptSP.putString("HitLocalAdConfig", "");
                return;
            }

            // Check data.
            JSONObject localConfig = new JSONObject(info);
            // Ad source param check.
            int adSource = localConfig.optInt("adSource", -1);
            // Only ad sources 0 to 3 pass; a missing adSource reads as -1 and fails.
            if (adSource > 3 || adSource < 0) {
                GameAdLog.logError("GAD_Info", "Can not get ad source param.");
                EncryptSP.putString("HitLocalAdConfig", "");
                return;
            }

            // AppKey params check.
            JSONArray appKeywords = localConfig.optJSONArray("appkey");
            if (appKeywords == null || appKeywords.length() == 0) {
                GameAdLog.logSecretDebug("GAD_Info", "Can not get appKey param.");
                EncryptSP.putString("HitLocalAdConfig", "");
                return;
            }

            // Country params check.
            JSONArray countryKeywords = localConfig.optJSONArray("country");
            if (countryKeywords == null || countryKeywords.length() == 0) {
                GameAdLog.logError("GAD_Info", "Can not get country param.");
                EncryptSP.putString("HitLocalAdConfig", "");
                return;
            }

            // Hit check.
            int hit = localConfig.optInt("hit", -1);
            // hit is a percentage from 0 to 100; a missing value reads as -1 and fails.
            if (hit < 0 || hit > 100) {
                GameAdLog.logError("GAD_Info", "Can not get hit param.");
                EncryptSP.putString("HitLocalAdConfig", "");
                return;
            }

            // Net check.
            String net = localConfig.optString("nets");
            if (TextUtils.isEmpty(net)) {
                GameAdLog.logError("GAD_Info", "Can not get nets param.");
                EncryptSP.putString("HitLocalAdConfig", "");
                return;
            }
            String upperNet = net.toUpperCase();
            // The upper-cased value is checked, but the original net is what goes into the hit
            // record.
            if (!validNets.contains(upperNet)) {
                GameAdLog.logError("GAD_Info", "Nets param is illegal.");
                EncryptSP.putString("HitLocalAdConfig", "");
                return;
            }

            // Hit check.
            Random random = new Random();
            // nextInt(100) returns 0 to 99, so hit 30 passes on 30 of the 100 values, hit 0 never
            // passes and hit 100 always does.
            int randHit = random.nextInt(100);
            if (randHit < hit) {
                // Appkey check.
                String keyword = GameCoreInitializer.get().appKey;
                boolean match = false;

                // Without an app key no entry can match, so the hit record is cleared below.
                if (!TextUtils.isEmpty(keyword)) {
                    for (int i = 0; i < appKeywords.length(); i++) {
                        // Check.
                        if (keyword.equalsIgnoreCase(appKeywords.optString(i, ""))) {
                            match = true;
                            break;
                        }
                    }
                }

                // Country check.
                boolean matchCountry = false;

                // all.
                if ("all".equalsIgnoreCase(countryKeywords.optString(0))) {
                    // Only the first country entry is tested for "all"; an "all" in a later
                    // position is compared like any country code.
                    matchCountry = true;
                } else {
                    String countryCode = "";
                    try {
                        // The SIM country ISO is upper-cased; any failure leaves the code empty,
                        // which matches no entry.
                        Context app = GameCoreInitializer.getApp();
                        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
                        String simCountryIso = tm.getSimCountryIso();
                        if (!TextUtils.isEmpty(simCountryIso)) {
                            countryCode = simCountryIso.toUpperCase();
                        }
                    } catch (Exception ignored) {
                        countryCode = "";
                    }

                    if (!TextUtils.isEmpty(countryCode)) {
                        for (int i = 0; i < countryKeywords.length(); i++) {
                            if (countryCode.equalsIgnoreCase(countryKeywords.optString(i, ""))) {
                                // Match.
                                matchCountry = true;
                                break;
                            }
                        }
                    }
                }

                // Both the app key and the country must match before a hit record is written.
                if (match && matchCountry) {
                    GameAdLog.logSecretDebug("GAD_Interstitial", "Config local ad source config ,ad source = " + adSource + ",net = " + net);

                    // Update hit configuration.
                    LocalAdHitConfigBean hitBean = new LocalAdHitConfigBean(adSource, net);
                    // Serialized to the JSON that the constructor parses back with Gson.
                    String json = new Gson().toJson(hitBean);
                    EncryptSP.putString("HitLocalAdConfig", json);
                } else {
                    // Not matching any valid configurations.
                    GameAdLog.logDebug("GAD_Info", "Unable to match current application configuration.");
                    // Clear the configuration of the hit.
                    EncryptSP.putString("HitLocalAdConfig", "");
                }
            } else {
                // Not matching any valid configurations.
                EncryptSP.putString("HitLocalAdConfig", "");
                GameAdLog.logDebug("GAD_Info", "Unable to hit configuration.");
            }
        } catch (Exception ex) {
            // Exceptions are only logged; unlike the validation failures above, this path does not
            // clear the hit record.
            GameAdLog.logError("GAD_Info", "Can not parse local ad config cache info. Error message = " + ex.getMessage());
        }
    }
}
