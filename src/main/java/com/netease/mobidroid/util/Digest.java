/*
 * Hashes a string with java.security.MessageDigest and renders the bytes as lowercase hex.
 */
package com.netease.mobidroid.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Digest {
    public static final String DEFAULT_ALGORITHM = "SHA-256";

    public static String digest(String data, String algorithm) {
        // getBytes() uses the platform default charset, so the hash depends on that encoding.
        byte[] key = data.getBytes();
        String digest = null;
        try {
            // A null or empty algorithm falls back to SHA-256. An unknown name is swallowed, and
            // the method returns null.
            final String algName = (algorithm == null || algorithm.equals("")) ? DEFAULT_ALGORITHM : algorithm;
            MessageDigest md = MessageDigest.getInstance(algName);
            md.update(key);
            digest = toHexString(md.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        return digest;
    }

    public static String toHexString(byte[] digest) {
        String hexString = "";
        for (int i = 0; i < digest.length; ++i) {
            // Masking with 0xFF stops sign extension: byte -1 gives "ff", and 0x0a gives "a",
            // which is padded to "0a".
            String shortHexStr = Integer.toHexString(0xFF & digest[i]);
            if (shortHexStr.length() == 1)
                hexString += "0";
            hexString += shortHexStr;
        }
        return hexString;
    }
}
