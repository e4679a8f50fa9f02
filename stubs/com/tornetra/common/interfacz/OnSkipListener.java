// Stand-in for the mediation SDK's OnSkipListener: how a splash ends, skipped by the user or shown
// to the end of its countdown.
package com.tornetra.common.interfacz;

public interface OnSkipListener {
    void onClick();

    void onTimeReach();
}
