// Stand-in for the mediation SDK's error type: a code and a message, with the errors its adapters report.
package com.tornetra.common.bean;

public class TAdErrorCode {

    public static final TAdErrorCode ERROR_AD_SOURCE_INIT_FAILED = new TAdErrorCode(1001, "ad source init failed");
    public static final TAdErrorCode ERROR_AD_REQUEST_FAILED = new TAdErrorCode(1002, "ad request failed");
    public static final TAdErrorCode ERROR_SHOW_EXCEPTION = new TAdErrorCode(1003, "ad show exception");
    public static final TAdErrorCode ERROR_FILL_FAILED_WiTH_EXPIRED = new TAdErrorCode(1004, "fill failed: ad expired");

    private final int errorCode;
    private final String errorMessage;

    public TAdErrorCode(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage;
    }
}
