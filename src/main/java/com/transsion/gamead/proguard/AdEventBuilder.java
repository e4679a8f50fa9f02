/*
 * Builds the parameters for one ad analytics event at a time, in a params bundle inherited from
 * AnalyticsBundle. The constructor writes the ad source name once. Each action method then writes
 * its own keys and removes the optional keys that other actions use, so one instance can be reused
 * for a sequence of events without earlier values leaking into later ones. Each method returns
 * this, so callers chain straight to .params and pass it to the tracker. No method removes
 * "source" or "type", so type keeps whatever the last load-related call wrote.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.adconfig.AdConfigHelper;

public abstract class AdEventBuilder extends AnalyticsBundle {

    /**
     * The source name is read once per instance, so a later change of the configured source does
     * not reach this builder's events.
     */
    public AdEventBuilder() {
        params.putString("source", AdConfigHelper.getAdSourceName());
    }

    /**
     * Reports a successful load with a response id; for example loadWithResponse(2, "r1") leaves
     * action=load, result=1, type=2, responseId=r1 and clears code, msg, adSourceId and hsInfo.
     */
    public final AdEventBuilder loadWithResponse(int adSource, String responseId) {
        params.putString("action", "load");
        params.putString("responseId", responseId);
        params.putInt("result", 1);
        params.remove("code");
        params.remove("msg");
        params.putInt("type", adSource);
        params.remove("adSourceId");
        params.remove("hsInfo");
        return this ;
    }

    /**
     * Reports a successful load with no id, so responseId is removed too; throughout this class
     * result 1 marks success and 0 marks failure.
     */
    public final AdEventBuilder loadWithType(int adSource) {
        params.putString("action", "load");
        params.putInt("result", 1);
        params.remove("code");
        params.remove("msg");
        params.putInt("type", adSource);
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this ;
    }

    /**
     * A click carries no outcome, so result is removed along with every id key.
     */
    public final AdEventBuilder click() {
        params.putString("action", "click");
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this ;
    }

    /**
     * Reports a failed show; for example showFailed(3, "no fill") gives action=show, result=0,
     * code=3, msg=no fill.
     */
    public final AdEventBuilder showFailed(int code, String message) {
        params.putString("action", "show");
        params.putInt("result", 0);
        params.putInt("code", code);
        params.putString("msg", message);
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this ;
    }

    /**
     * Uses its own action name and keeps only hsInfo; result, code and msg are dropped.
     */
    public final AdEventBuilder showPrice(String hsInfo) {
        params.putString("action", "onShowPrice");
        params.putString("hsInfo", hsInfo);
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("responseId");
        return this ;
    }

    /**
     * Reports a successful show with no identifiers, so every optional id key is cleared.
     */
    public final AdEventBuilder showSuccess() {
        params.putString("action", "show");
        params.putInt("result", 1);
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("responseId");
        params.remove("hsInfo");
        return this ;
    }

    /**
     * Reports a click that keeps the response id but drops hsInfo and adSourceId.
     */
    public final AdEventBuilder clickWithResponse(String responseId) {
        params.putString("action", "click");
        params.putString("responseId", responseId);
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        return this ;
    }

    /**
     * Reports a plain close; all outcome and id keys are cleared.
     */
    public final AdEventBuilder close() {
        params.putString("action", "close");
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this ;
    }

    /**
     * Reports a granted reward under the action getReward, with no outcome keys.
     */
    public final AdEventBuilder reward() {
        params.putString("action", "getReward");
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this ;
    }

    /**
     * Reports a successful show that names the ad source id; responseId is cleared, so use
     * showWithAdSourceAndResponse when both ids are known.
     */
    public final AdEventBuilder showWithAdSource(String adSourceId) {
        params.putString("action", "show");
        params.putInt("result", 1);
        params.putString("adSourceId", adSourceId);
        params.remove("responseId");
        params.remove("code");
        params.remove("msg");
        params.remove("hsInfo");
        return this ;
    }

    /**
     * The argument order is code, message, then source; for example loadFailed(3, "timeout", 2)
     * writes result=0, code=3, msg=timeout, type=2.
     */
    public final AdEventBuilder loadFailed(int code, String message, int adSource) {
        params.putString("action", "load");
        params.putInt("result", 0);
        params.putInt("code", code);
        params.putInt("type", adSource);
        params.putString("msg", message);
        params.remove("adSourceId");
        params.remove("responseId");
        params.remove("hsInfo");
        return this ;
    }

    /**
     * Reports a successful load that carries hsInfo instead of a response id.
     */
    public final AdEventBuilder loadWithHsInfo(int adSource, String hsInfo) {
        params.putString("action", "load");
        params.putString("hsInfo", hsInfo);
        params.putInt("result", 1);
        params.remove("code");
        params.remove("msg");
        params.putInt("type", adSource);
        params.remove("adSourceId");
        params.remove("responseId");
        return this ;
    }

    /**
     * Keeps only the error code; msg and result are removed.
     */
    public final AdEventBuilder userLoadFail(int error) {
        params.putString("action", "userLoadFail");
        params.putInt("code", error);
        params.remove("result");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this ;
    }

    /**
     * Reports a close that keeps the response id.
     */
    public final AdEventBuilder closeWithResponse(String responseId) {
        params.putString("action", "close");
        params.putString("responseId", responseId);
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        return this ;
    }

    /**
     * Reports a failed load that also records the response id; the first three arguments follow
     * loadFailed.
     */
    public final AdEventBuilder loadFailedWithResponse(int code, String message, int adSource, String responseId) {
        params.putString("action", "load");
        params.putInt("result", 0);
        params.putInt("code", code);
        params.putInt("type", adSource);
        params.putString("msg", message);
        params.putString("responseId", responseId);
        params.remove("adSourceId");
        params.remove("hsInfo");
        return this ;
    }

    /**
     * Reports a successful show with both ids; the interstitial show callback uses this one.
     */
    public final AdEventBuilder showWithAdSourceAndResponse(String adSourceId, String responseId) {
        params.putString("action", "show");
        params.putInt("result", 1);
        params.putString("adSourceId", adSourceId);
        params.putString("responseId", responseId);
        params.remove("code");
        params.remove("msg");
        params.remove("hsInfo");
        return this ;
    }

    /**
     * Reports a load request under onCallLoad, with the source type and hsInfo; the result keys
     * are cleared because no outcome exists yet.
     */
    public final AdEventBuilder notifyCallLoad(int adSource, String hsInfo) {
        params.putString("action", "onCallLoad");
        params.putInt("type", adSource);
        params.putString("hsInfo", hsInfo);
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("responseId");
        return this ;
    }

    /**
     * Keeps only the error code, the same way userLoadFail does.
     */
    public final AdEventBuilder userShowFail(int code) {
        params.putString("action", "userShowFail");
        params.putInt("code", code);
        params.remove("result");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this ;
    }

    /**
     * Reports a click that carries hsInfo; the id keys are dropped.
     */
    public final AdEventBuilder clickWithHsInfo(String hsInfo) {
        params.putString("action", "click");
        params.putString("hsInfo", hsInfo);
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("responseId");
        return this ;
    }

    /**
     * Here hsInfo comes first, and the remaining arguments keep loadFailed's order.
     */
    public final AdEventBuilder loadFailedWithHsInfo(String hsInfo, int code, String message, int adSource) {
        params.putString("action", "load");
        params.putString("hsInfo", hsInfo);
        params.putInt("result", 0);
        params.putInt("code", code);
        params.putInt("type", adSource);
        params.putString("msg", message);
        params.remove("adSourceId");
        params.remove("responseId");
        return this ;
    }

    /**
     * Marks a show request and clears every optional key.
     */
    public final AdEventBuilder callShow() {
        params.putString("action", "callShow");
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this ;
    }

    /**
     * hsInfo is the first argument, although adSourceId is written first.
     */
    public final AdEventBuilder showWithHsInfo(String hsInfo, String adSourceId) {
        params.putString("action", "show");
        params.putInt("result", 1);
        params.putString("adSourceId", adSourceId);
        params.putString("hsInfo", hsInfo);
        params.remove("code");
        params.remove("msg");
        params.remove("responseId");
        return this ;
    }

    /**
     * message and responseId are both plain strings, so passing them in swapped order still
     * compiles.
     */
    public final AdEventBuilder showFailedWithResponse(int code, String message, String responseId) {
        params.putString("action", "show");
        params.putInt("result", 0);
        params.putInt("code", code);
        params.putString("responseId", responseId);
        params.putString("msg", message);
        params.remove("adSourceId");
        params.remove("hsInfo");
        return this ;
    }

    /**
     * Reports a failed show with hsInfo as the first argument.
     */
    public final AdEventBuilder showFailedWithHsInfo(String hsInfo, int code, String message) {
        params.putString("action", "show");
        params.putString("hsInfo", hsInfo);
        params.putInt("result", 0);
        params.putInt("code", code);
        params.putString("msg", message);
        params.remove("adSourceId");
        params.remove("responseId");
        return this ;
    }

    /**
     * Marks a load request and records the load type; TopOnRewardAd passes its load mode here.
     */
    public final AdEventBuilder callLoadWithType(int adSource) {
        params.putString("action", "callLoad");
        params.putInt("type", adSource);
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this ;
    }

    /**
     * Marks a load request without a type; any type from an earlier call stays in the bundle.
     */
    public final AdEventBuilder callLoad() {
        params.putString("action", "callLoad");
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("hsInfo");
        params.remove("responseId");
        return this ;
    }

    /**
     * Reports a show request under the separate action onCallShow; unlike callShow, it keeps
     * hsInfo.
     */
    public final AdEventBuilder callShowWithHsInfo(String hsInfo) {
        params.putString("action", "onCallShow");
        params.putString("hsInfo", hsInfo);
        params.remove("result");
        params.remove("code");
        params.remove("msg");
        params.remove("adSourceId");
        params.remove("responseId");
        return this ;
    }

}
