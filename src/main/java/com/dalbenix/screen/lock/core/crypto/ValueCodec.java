package com.dalbenix.screen.lock.core.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Codes a stored setting value. Mode 1 encodes a plain value, mode 2 decodes a stored one. In both
 * modes the token is the digest of the encoded form, so a reader can tell whether the stored value
 * still matches the token written with it. A null value stays null.
 */
public class ValueCodec {
    private final String result;
    private final String token;

    public ValueCodec(int mode, String value) {
        String encoded;
        if (mode == 1) {
            encoded = value == null ? null : Base64.encodeToString(
                    value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            result = encoded;
        } else {
            encoded = value;
            result = decode(value);
        }
        token = digest(encoded);
    }

    public String getResult() {
        return result;
    }

    public String getToken() {
        return token;
    }

    private static String decode(String encoded) {
        try {
            return encoded == null ? null
                    : new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String digest(String encoded) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(
                    (encoded == null ? "" : encoded).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
