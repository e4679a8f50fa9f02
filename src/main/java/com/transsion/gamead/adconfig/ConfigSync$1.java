package com.transsion.gamead.adconfig;

import com.transsion.gamead.proguard.AbstractAdHelper;

/**
 * Carries the source number and config object given to its constructor.
 */
class ConfigSync$1 implements Runnable {
    AbstractAdHelper helper;
    final int source;
    final Object config;

    ConfigSync$1(AbstractAdHelper helper, int source, Object config) {
        this.source = source;
        this.config = config;
    }

    @Override
    public void run() {
        throw null;
    }
}
