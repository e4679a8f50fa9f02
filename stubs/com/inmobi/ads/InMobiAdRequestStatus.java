// Stand-in for InMobi's load failure status.
package com.inmobi.ads;

public class InMobiAdRequestStatus {

    private final int statusCode;
    private final String message;

    InMobiAdRequestStatus(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    /**
     * Real InMobi returns a StatusCode enum.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
