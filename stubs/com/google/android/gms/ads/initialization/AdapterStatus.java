// Stand-in for Google Mobile Ads' per-adapter initialization state.
package com.google.android.gms.ads.initialization;

public final class AdapterStatus {
    public enum State {
        READY
    }

    private final State state;

    public AdapterStatus(State state) {
        this.state = state;
    }

    public State getInitializationState() {
        return state;
    }
}
