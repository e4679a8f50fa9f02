package com.transsion.gamead.proguard;

/**
 * Local ad config utility.
 */
public abstract class LocalAdConfigHolder {
    /**
     * One shared instance. Its constructor reads the stored hit config when this class is first
     * initialized.
     */
    public static final LocalAdConfig config = new LocalAdConfig();
}
