/*
 * Callback that receives the new overall network state each time it changes.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.network.NetWorkState;

public interface NetWorkStateListener {
    void onNetworkStateChanged(NetWorkState state);
}
