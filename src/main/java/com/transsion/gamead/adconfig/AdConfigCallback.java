/*
 * Handles the outcome of a cloud ad-config request. On success it stores an experiment id and
 * switch values from the response, caches its offline section, reports which ad source the server
 * chose, and saves the raw body; on failure it logs and reports the error. end runs after either
 * path: it counts finished requests, registers or drops a network listener depending on whether
 * any response arrived, and refetches while fewer than five requests have ended and a connection
 * exists. gotResponse carries the result of successful into end.
 */
package com.transsion.gamead.adconfig;

import android.text.TextUtils;

import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamead.proguard.AnalyticsReporter;
import com.transsion.gamead.proguard.ConnectivityHolder;
import com.transsion.gamead.proguard.GameAdLog;
import com.transsion.gamead.proguard.LocalAdConfigHolder;
import com.transsion.gamead.proguard.SourceRequestEvent;
import com.transsion.gamecore.bean.EncryptCB;
import com.transsion.gamecore.util.EncryptSP;

import org.json.JSONObject;

public final class AdConfigCallback extends EncryptCB {
    /**
     * Builds the source-request analytics events. When it is null, all JSON parsing and reporting
     * is skipped, but the raw body is still saved below.
     */
    public final SourceRequestEvent tracker;

    /**
     * Set only by a successful callback and never cleared here, so after one success every later
     * end on this instance treats the request as answered.
     */
    public boolean gotResponse;

    public AdConfigCallback(SourceRequestEvent tracker) {
        super();
        this.tracker = tracker;
    }

    @Override
    public final void unsuccessful(int code, String message, String body) {
        super.unsuccessful(code, message, body);
        GameAdLog.logWarn("GAD_Process", "Request cloud config error, the message = " + message + " body = " + body);
        AnalyticsReporter.reportEvent("privacy", "request", "fail", message);
    }

    @Override
    public final void successful(boolean success, int host, String body) {
        GameAdLog.logDebug("GAD_Process", "Service data = " + body);
        if (success) {
            gotResponse = true;
        }

        // A success with a null body still sets gotResponse above but stores nothing.
        if (success && body != null) {
            if (tracker != null) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    String varId = jsonObject.optString("abHit");
                    // optString turns a JSON null into the text "null", so that value is filtered
                    // out along with the empty string.
                    if (!TextUtils.isEmpty(varId) && !varId.equals("null")) {
                        EncryptSP.putString("key_var_id", varId);
                    }
                    AdConfigHelper.saveConfigSwitches(jsonObject);
                    JSONObject offlineObj = jsonObject.optJSONObject("offline");
                    if (offlineObj == null) {
                        GameAdLog.logWarn("GAD_Info", "Can not get offline config.");
                    } else {
                        LocalAdConfigHolder.config.cacheLocalConfig(offlineObj);
                    }

                    // 1 means Tornetra 2 means Admob 3 means TopOn
                    int type = jsonObject.optInt("sourceType", -1);
                    if (type == 1) {
                        AdConfigHelper.preloadHs();
                    }
                    GameAdLog.logInfo("GAD_Process", "Get the ad source from cloud is = " + type);
                    // This is the default label, so sourceType 1 and any unlisted value other than
                    // -1 are all reported as tornetra.
                    String source = "tornetra";
                    if (type == 2) {
                        source = "admob";
                    } else if (type == 3) {
                        source = "topon";
                    } else if (type == -1) {
                        source = "unknown";
                    }

                    TrackSdk.trackTrigger(tracker.recordSourceRequest("success", source).params);

                    // getInt throws when privacySwitch is absent. Control then jumps to the catch,
                    // so the privacy success event is skipped, but the id, switches, offline cache
                    // and source event above have already taken effect.
                    int privacySwitch = jsonObject.getInt("privacySwitch");
                    AnalyticsReporter.reportEvent("privacy", "request", "success",String.valueOf(privacySwitch));

                } catch (Exception e) {
                    GameAdLog.logError("GAD_Info", "Can not parse data from service. Error message = " + e.getMessage());
                }
            }

            // Refuse to write while the config lock is already held by this thread
            if (Thread.holdsLock(AdConfigHelper.class)) {
                throw new IllegalStateException("\u5373\u5c06\u8fdb\u5165\u5806\u6808\u6ea2\u51fa\u5566");
            }
            // Writing under the AdConfigHelper class monitor orders this store against other code
            // that locks the same class.
            synchronized (AdConfigHelper.class) {
                EncryptSP.putString("sp.key.adconfig", body);
            }
        }
    }

    @Override
    public final void end(int code, boolean success) {
        // Incremented on every end, success or not, so the count bounds the refetch loop below.
        AdConfigHelper.requestEndCount++;
        // Set to 2 when a response arrived, otherwise 0.
        AdConfigHelper.requestState = gotResponse ? 2 : 0;
        if (gotResponse) {
            AdConfigHelper.unregisterNetworkListener();
            // A response arrived but the request ended unsuccessfully, so it is tracked as
            // data_error rather than net_error.
            if (!success) {
                if (tracker != null) {
                    TrackSdk.trackTrigger(
                            tracker.recordSourceRequest("data_error", "").params
                    );
                }
            }
        } else {
            // With no response at all, it waits on connectivity, reports net_error and falls back
            // to the local config.
            AdConfigHelper.registerNetworkListener();
            if (tracker != null) {
                TrackSdk.trackTrigger(
                        tracker.recordSourceRequest("net_error", "").params
                );
            }
            AdConfigHelper.fallbackToLocalConfig();
        }

        // The check ignores gotResponse, so a fetch is reissued even after a success. For example,
        // after the fourth end the count is 4 and another fetch starts if connected; the fifth end
        // makes it 5 and stops.
        if (AdConfigHelper.requestEndCount < 5) {
            if (ConnectivityHolder.monitor.state.hasConnection()) {
                AdConfigHelper.fetchConfig(tracker);
            }
        }
    }
}
