/*
 * Handles completion of a cloud config preload. It stores the result code in encrypted
 * preferences, then sends an AdSourceEvent with the code, the elapsed time and a message, which
 * becomes "Successful" when the code is 0.
 */
package com.transsion.gamead.proguard;

import com.tornetra.mediation.config.TAdManager;
import com.transsion.game.analytics.TrackSdk;
import com.transsion.gamecore.util.EncryptSP;

/**
 * Fun: 云控请求完毕监听回调
 */
public final class CloudConfigListener implements TAdManager.OnCloudCompleteListener {

    public final long startTime;

    public CloudConfigListener(long time) {
        startTime = time;
    }

    @Override
    public void onCloudComplete(int code, String message) {
        // startTime must come from System.currentTimeMillis for this difference to be a duration
        // in milliseconds.
        long du = System.currentTimeMillis() - startTime;
        EncryptSP.putInt("preload_hs",code);
        if (code == 0) {
            GameAdLog.logDebug("GAD_Info","On preload tornetra cloud data successful.");
            message = "Successful";
        } else {
            GameAdLog.logError("GAD_Info","On preload tornetra cloud data fail, the error code = " + code + ",error message = " + message);
        }
        TrackSdk.trackTrigger(new AdSourceEvent(code,du,message).params);
    }
}
