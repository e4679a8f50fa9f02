package com.transsion.gamead.proguard;

import com.transsion.gamecore.util.EncryptSP;

public abstract class AdSessionState {
    /**
     * Fixed when the class loads, so it marks first use of this class.
     */
    public static final long startTime = System.currentTimeMillis();
    public static String lastAdUnitId = "";
    public static String lastAdSourceId = "";

    static {
        EncryptSP.getString("key_var_id", "");
    }
}
