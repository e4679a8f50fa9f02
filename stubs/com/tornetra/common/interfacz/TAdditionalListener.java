// Stand-in for the mediation SDK's TAdditionalListener, the callbacks of every ad format; hosts
// extend it and override what they need. The stand-in ads call them in this order: onTrigger at
// load, then onLoadSuccess or onLoadFailure; at show onTriggerShow, then onShow (impression),
// onShowed (price), onClick for each click, onRewarded for rewarded ads, onClosed; or onShowError.
package com.tornetra.common.interfacz;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;

public abstract class TAdditionalListener {
    public void onTrigger(AdditionalInfo info) {
    }

    public void onLoadSuccess(AdditionalInfo info) {
    }

    public void onLoadFailure(TAdErrorCode error, AdditionalInfo info) {
    }

    public void onTriggerShow(AdditionalInfo info) {
    }

    public void onShow(TAdNativeInfo nativeInfo, AdditionalInfo info) {
    }

    public void onShowed(AdditionalInfo info) {
    }

    public void onShowError(TAdErrorCode error, AdditionalInfo info) {
    }

    public void onClick(TAdNativeInfo nativeInfo, AdditionalInfo info) {
    }

    public void onRewarded() {
    }

    public void onClosed(int closeType) {
    }
}
