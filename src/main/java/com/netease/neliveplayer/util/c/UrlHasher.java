/*
 * Turns an address into a fixed-length file name: the MD5 of its UTF-8 bytes as 32 lowercase hex
 * characters, or the hex of its hashCode where MD5 is missing.
 */
package com.netease.neliveplayer.util.c;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A file name for an address: the MD5 of the address in hex.
 */
public final class UrlHasher {

    public static String hash(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The formatter treats a negative byte as unsigned, so -1 gives "ff"; each byte
                // adds exactly two characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return Integer.toHexString(url.hashCode());
        }
    }
}
