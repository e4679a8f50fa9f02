package com.transsion.gamead.proguard;

public final class ConsumeTimeBundle extends AnalyticsBundle {
    /**
     * Timing event fixed to source ps; the int, long and string arrive as result, time and action.
     */
    public ConsumeTimeBundle(int i, long j, String str) {
        this.params.putString("target", "consumeTime");
        this.params.putString("action", str);
        this.params.putInt("result", i);
        this.params.putLong("time", j);
        this.params.putString("source", "ps");
    }
}
