// Replacement for the maker's gamecore library: the callback of an encrypted request. RequestApi
// calls successful or unsuccessful once, then end once.
package com.transsion.gamecore.bean;

import android.util.Log;

public abstract class EncryptCB {

    public EncryptCB() {
    }

    /**
     * The host answered. success is true when the answer is in the protocol's form with code 0;
     * host is the HTTP status; body is the answer's data (the config JSON), or null when the answer
     * held no readable data.
     */
    public abstract void successful(boolean success, int host, String body);

    /**
     * No answer (code -1 with the exception as message), an HTTP error (its status), or an error
     * answer of the protocol (its code and message; body is the whole answer).
     */
    public void unsuccessful(int code, String message, String body) {
        Log.w("EncryptCB", "Request failed, code = " + code + ", message = " + message);
    }

    /** Last call of a request: code is 0 or the error's code, success whether data was delivered. */
    public abstract void end(int code, boolean success);
}
