/*
 * SHA-1 hex digest helper for UTF-8 text.
 */
package com.netease.nrtc.base.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Checksum {
    private Checksum() {
    }

    /** The SHA-1 of the text, as 40 lower-case hex digits. */
    public static String compute(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros, so each of the 20 digest bytes becomes exactly two
                // digits, e.g. byte 0x0a gives "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
