/*
 * Handles the end of AdMob initialisation for a GameAdManager: it stores how long the init took,
 * records whether any adapter came up READY, and counts the attempt through reportInitTimes. It
 * then takes the ad-source side of the two-part init gate on GameAdManager.firstInitPartDone; if
 * InitTask has already passed the gate, this call reports the launch and signals state 200.
 */
package com.transsion.gamead;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.transsion.gamead.proguard.GameAdLog;

import java.util.Map;

public final class AdMobInitListener implements OnInitializationCompleteListener {
    public final GameAdManager gameAdManager;
    public final long startTimeMillis;

    public AdMobInitListener(GameAdManager gameAdManager, long startTimeMillis) {
        this.gameAdManager = gameAdManager;
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {
        // startTimeMillis is the time InitTask took just before MobileAds.initialize, so this
        // measures the AdMob init alone.
        gameAdManager.adSourceInitCostMillis = System.currentTimeMillis() - startTimeMillis;

        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        GameAdLog.logInfo("GAD_Info", "Admob adapter init result = " + new Gson().toJson(statusMap));

        // One READY adapter is enough; a null status counts as not ready, and an empty map leaves
        // hasReady false.
        boolean hasReady = false;
        for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
            AdapterStatus status = entry.getValue();
            if (status != null && status.getInitializationState() == AdapterStatus.State.READY) {
                hasReady = true;
                break;
            }
        }

        // Source 2 selects the AdMobInitTimes counter, and success is passed as 1 or 0.
        GameAdManager.reportInitTimes(gameAdManager, gameAdManager.adSourceInitCostMillis, hasReady ? 1 : 0, 2);
        GameAdLog.logInfo("GAD_Info", "Init ad mob complete.");

        if (!hasReady) {
            GameAdLog.logError("GAD_Info", "Can not get any ad source info in this admob init.");
            gameAdManager.adSourceReady = false;
        } else {
            gameAdManager.adSourceReady = true;
        }

        if (GameAdManager.firstInitPartDone) {
            GameAdLog.logDebug("GAD_Info", "Init sdk config complete.");
            GameAdManager.reportLaunch(gameAdManager);
            gameAdManager.notifyInitState(200);
        } else {
            GameAdManager.firstInitPartDone = true;
        }
    }
}
