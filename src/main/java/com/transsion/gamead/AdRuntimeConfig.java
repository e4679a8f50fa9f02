package com.transsion.gamead;

/**
 * Holds the one GameAdManager of the process: the init state, the settings AdInitializer copies
 * from its builder and the unit ids read from the config.
 */
public abstract class AdRuntimeConfig {
    public static final GameAdManager gameAdManager = new GameAdManager();
}
