/*
 * Holds process-wide static session values: the time the class was first loaded, plus package and
 * version names that start out empty.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamecore.util.EncryptSP;

public abstract class AdSessionState {
    public static final long startTime = System.currentTimeMillis();
    public static String packageName = "";
    public static String versionName = "";

    static {
        EncryptSP.getString("key_var_id", "");
    }
}
