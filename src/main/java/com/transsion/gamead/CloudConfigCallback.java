/*
 * Receives the result of the tornetra cloud-config fetch, records its duration and success on the
 * owning GameAdManager, and reports both through reportInitTimes. Init completion waits for two
 * parts. If firstInitPartDone is already true, this callback finishes init by reporting launch and
 * notifying state 200. Otherwise it only sets the flag and leaves completion to whoever reads it
 * next.
 */
package com.transsion.gamead;

import com.tornetra.mediation.config.TAdManager;
import com.transsion.gamead.proguard.GameAdLog;

public final class CloudConfigCallback implements TAdManager.OnCloudCompleteListener {
    public final GameAdManager owner;
    public final long startTimeMs;

    public CloudConfigCallback(GameAdManager owner, long startTimeMs) {
        this.owner = owner;
        this.startTimeMs = startTimeMs;
    }

    @Override
    public final void onCloudComplete(int code, String message) {
        // The cost runs from the startTimeMs passed in by the creator to the moment this callback
        // fires.
        owner.adSourceInitCostMillis = System.currentTimeMillis() - startTimeMs;
        int ready = 0;
        if (code == 0) {
            owner.adSourceReady = true;
            ready = 1;
            GameAdLog.logDebug("GAD_Info", "On get tornetra cloud data successful.");
        } else {
            GameAdLog.logError("GAD_Info", "On get tornetra cloud data fail, the error code = " + code + ",error message = " + message);
            owner.adSourceReady = false;
        }
        // The ready argument is 1 only for code 0; any other code reports 0 and clears
        // adSourceReady.
        GameAdManager.reportInitTimes(owner, owner.adSourceInitCostMillis, ready, 1);
        if (GameAdManager.firstInitPartDone) {
            GameAdLog.logDebug("GAD_Info", "Init sdk config complete.");
            GameAdManager.reportLaunch(owner);
            owner.notifyInitState(200);
        } else {
            GameAdManager.firstInitPartDone = true;
        }
    }
}
