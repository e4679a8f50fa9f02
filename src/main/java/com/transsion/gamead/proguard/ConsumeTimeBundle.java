/*
 * Event params recording how long an action took: the action name, an int result and a long time,
 * tagged with source "ps".
 */
package com.transsion.gamead.proguard;

public final class ConsumeTimeBundle extends AnalyticsBundle {
    public ConsumeTimeBundle(int result, long time, String action) {
        this.params.putString("target", "consumeTime");
        this.params.putString("action", action);
        this.params.putInt("result", result);
        this.params.putLong("time", time);
        this.params.putString("source", "ps");
    }
}
