// Replacement for the maker's gamecore library: an encrypted request body as DataParse makes it.
package com.transsion.gamecore.bean;

public class GcmEncryptResult {
    /** Base64 of the 12-byte IV followed by the AES-GCM cipher text and tag; the body to post. */
    public final String requestFormat;

    public GcmEncryptResult(String requestFormat) {
        this.requestFormat = requestFormat;
    }
}
