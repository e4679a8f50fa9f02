/*
 * Forwards the "hs" network's open-ad callbacks to their HsOpenAd manager. Each callback
 * serializes the AdditionalInfo it gets with the manager's Gson and tracks an event built by the
 * manager's state object. Where a showListener is set, it then calls the matching listener method.
 * A close ends with autoLoadNext. A load failure destroys and clears the held ad before tracking
 * the error and calling handleLoadFailure.
 */
package com.transsion.gamead.proguard;

import com.tornetra.common.bean.AdditionalInfo;
import com.tornetra.common.bean.TAdErrorCode;
import com.tornetra.common.bean.TAdNativeInfo;
import com.tornetra.common.interfacz.TAdditionalListener;
import com.transsion.game.analytics.TrackSdk;

public final class HsOpenAdListener extends TAdditionalListener
{
  public final HsOpenAd openAdManager;

  public HsOpenAdListener(HsOpenAd openAdManager)
  {
    this.openAdManager = openAdManager;
  }

  @Override
  public final void onClick(TAdNativeInfo adNativeInfo, AdditionalInfo additionalInfo)
  {
    GameAdLog.logVerbose("GAD_Open", "On click open ad by hs.");
    TrackSdk.trackTrigger(openAdManager.state.clickWithHsInfo(openAdManager.gson.toJson(additionalInfo)).params);
    if(openAdManager.showListener != null)
    {
      openAdManager.showListener.onClick();
    }
  }

  @Override
  public final void onClosed(int closedWay)
  {
    GameAdLog.logVerbose("GAD_Open", "Close hs open ad.");
    TrackSdk.trackTrigger(openAdManager.state.close().params);
    if(openAdManager.showListener != null)
    {
      openAdManager.showListener.onClose();
    }

    // The reload follows the close event and the listener's onClose, the same order as the
    // skip-button and countdown paths.
    openAdManager.autoLoadNext();
  }

  @Override
  public final void onLoadFailure(TAdErrorCode error, AdditionalInfo additionalInfo)
  {
    // Without an error object, the code defaults to -1 and the message to an empty string.
    int errorCode = -1;
    String errorMessage = "";
    if(error != null)
    {
      errorCode = error.getErrorCode();
      errorMessage = error.getErrorMessage();
    }

    GameAdLog.logError("GAD_Open", "On load open error by hs , the error code = " + errorCode + ", the error message = " + errorMessage);
    // The failed ad is destroyed and cleared, so the manager no longer holds it when
    // handleLoadFailure runs.
    if(openAdManager.openAd != null)
    {
      openAdManager.openAd.destroy();
      openAdManager.openAd = null;
    }

    TrackSdk.trackTrigger(openAdManager.state.loadFailedWithHsInfo(openAdManager.gson.toJson(additionalInfo), errorCode, errorMessage, openAdManager.loadMode).params);
    openAdManager.handleLoadFailure(errorCode, errorMessage);
  }

  @Override
  public final void onLoadSuccess(AdditionalInfo additionalInfo)
  {
    // The manager is told of the success before the load event is tracked.
    openAdManager.onLoadSuccess();
    TrackSdk.trackTrigger(openAdManager.state.loadWithHsInfo(openAdManager.loadMode, openAdManager.gson.toJson(additionalInfo)).params);
  }

  @Override
  public final void onShow(TAdNativeInfo adNativeInfo, AdditionalInfo additionalInfo)
  {
    // Concatenation turns the source into a string for both the log line and the show event.
    final String source = "" + additionalInfo.getSource();
    GameAdLog.logVerbose("GAD_Open", "On show open ad by hs. The ad source = " + source);
    TrackSdk.trackTrigger(openAdManager.state.showWithHsInfo(openAdManager.gson.toJson(additionalInfo), source).params);
    if(openAdManager.showListener != null)
    {
      openAdManager.showListener.onShow();
    }
  }

  @Override
  public final void onShowError(TAdErrorCode error, AdditionalInfo additionalInfo)
  {
    // Show errors are logged, tracked and passed to the show listener; no reload starts.
    int code = -1;
    String message = "";
    if(error != null)
    {
      code = error.getErrorCode();
      message = error.getErrorMessage();
    }

    GameAdLog.logError("GAD_Open", "Hs open ad on show error , the error code = " + code + ",error message = " + message);
    TrackSdk.trackTrigger(openAdManager.state.showFailedWithHsInfo(openAdManager.gson.toJson(additionalInfo), code, message).params);
    if(openAdManager.showListener != null)
    {
      openAdManager.showListener.onShowFailed(code, message);
    }
  }

  @Override
  public final void onShowed(AdditionalInfo additionalInfo)
  {
    // Tracked as a price event built from the serialized info, separate from the show event sent
    // by onShow.
    GameAdLog.logDebug("GAD_Open", "On get ad price by hs.");
    TrackSdk.trackTrigger(openAdManager.state.showPrice(openAdManager.gson.toJson(additionalInfo)).params);
  }

  @Override
  public final void onTrigger(AdditionalInfo additionalInfo)
  {
    // Records that the network started a load, tagged with the manager's loadMode.
    TrackSdk.trackTrigger(openAdManager.state.notifyCallLoad(openAdManager.loadMode, openAdManager.gson.toJson(additionalInfo)).params);
    GameAdLog.logDebug("GAD_Open", "On trigger by hs.");
  }

  @Override
  public final void onTriggerShow(AdditionalInfo additionalInfo)
  {
    GameAdLog.logDebug("GAD_Open", "On trigger show by hs.");
    TrackSdk.trackTrigger(openAdManager.state.callShowWithHsInfo(openAdManager.gson.toJson(additionalInfo)).params);
  }
}
