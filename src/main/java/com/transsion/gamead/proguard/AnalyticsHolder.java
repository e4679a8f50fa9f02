/*
 * Holds a single RiskManager, created when the class loads and shared statically.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.analytics.RiskManager;

public abstract class AnalyticsHolder {
    public static final RiskManager analytics = new RiskManager();
}
