// Stand-in for LevelPlay's configuration after init.
package com.unity3d.mediation;

public class LevelPlayConfiguration {

    private final boolean adQualityEnabled;

    public LevelPlayConfiguration(boolean adQualityEnabled) {
        this.adQualityEnabled = adQualityEnabled;
    }

    public boolean isAdQualityEnabled() {
        return adQualityEnabled;
    }
}
