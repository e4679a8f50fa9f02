// Stand-in for the mediation SDK's AdditionalInfo: the plain bean each callback carries about the ad
// it is about (which network served it and for which slot); hosts serialise it whole.
package com.tornetra.common.bean;

public class AdditionalInfo {
    private final int source;
    private final String slotId;

    public AdditionalInfo(int source, String slotId) {
        this.source = source;
        this.slotId = slotId;
    }

    public int getSource() {
        return source;
    }
}
