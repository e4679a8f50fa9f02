package com.transsion.gamead.proguard;

public final class GameInfoBundle extends AnalyticsBundle {
    public GameInfoBundle(String platform) {
        this.params.putString("target", "gamead");
        this.params.putInt("version_type", 1);
        this.params.putString("action", "gameInfo");
        this.params.putString("platform", platform);
        // Records whether the SDK was initialized at the moment this event was built.
        this.params.putBoolean("callBySupport", AdSdkFlags.initialized);
    }
}
