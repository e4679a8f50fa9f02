// Stand-in for TopOn's ATAdInfo: the info handed with show, click and close callbacks. Callers read
// only the network firm id.
package com.anythink.core.api;

public class ATAdInfo {
    private final int networkFirmId;

    public ATAdInfo(int networkFirmId) {
        this.networkFirmId = networkFirmId;
    }

    public int getNetworkFirmId() {
        return networkFirmId;
    }
}
