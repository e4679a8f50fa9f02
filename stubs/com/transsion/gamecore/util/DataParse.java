// Replacement for the maker's gamecore library: serialises a request with Gson and encrypts it with
// AES-GCM. The key and IV scheme is this project's own and is shared with the config server
// stand-in (com.transsion.gamecore.server.AdConfigServer): a 128-bit key from SHA-256 of a fixed
// phrase, a fresh random 12-byte IV a message, a 128-bit tag; the text is
// Base64(IV + cipher text + tag). Answers use the same scheme.
package com.transsion.gamecore.util;

import android.util.Log;

import com.google.gson.Gson;
import com.transsion.gamecore.bean.GcmEncryptResult;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DataParse {
    private static final int IV_LENGTH = 12;
    private static final int TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The request as Gson writes it, encrypted; null when it cannot be serialised or encrypted. */
    public static GcmEncryptResult requestFormat(Object request) {
        try {
            return new GcmEncryptResult(encrypt(new Gson().toJson(request)));
        } catch (Exception e) {
            Log.e("DataParse", "Can not format the request", e);
            return null;
        }
    }

    public static String encrypt(String text) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
        return Base64.getEncoder().encodeToString(out);
    }

    /** Throws when the text is not Base64, too short, or fails the GCM tag check. */
    public static String decrypt(String token) throws GeneralSecurityException {
        byte[] data;
        try {
            data = Base64.getDecoder().decode(token.trim());
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("Not Base64", e);
        }
        if (data.length <= IV_LENGTH) {
            throw new GeneralSecurityException("Too short");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
        return new String(cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key() throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest("game-ad-config-protocol-1".getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
