// Stand-in for the mediation SDK's listener that its executors report to; the host overrides what it needs.
package com.tornetra.common.interfacz;

import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;

public interface IAdListener {

    default void onLoadSuccess() {
    }

    default void onLoadFailure(TAdErrorCode error) {
    }

    /** The impression. */
    default void onShow(TAdNativeInfo info) {
    }

    default void onShowError(TAdErrorCode error) {
    }

    default void onClick(TAdNativeInfo info) {
    }

    default void onClosed() {
    }

    default void onRewarded() {
    }

    /** A splash skipped by the user. */
    default void onSkipClick() {
    }

    /** A splash that ran its time. */
    default void onTimeReach() {
    }
}
