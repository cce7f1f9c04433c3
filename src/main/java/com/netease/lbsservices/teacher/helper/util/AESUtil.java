package com.netease.lbsservices.teacher.helper.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) of a text under a 16-byte key, and the hex form of texts that the app
 * keeps in files.
 */
public class AESUtil {
    /** The hex of the encrypted UTF-8 bytes, or null when the key is not a valid AES key. */
    public static String encrypt(String key, String content) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes must be 16, 24 or 32 long; any other length, or a null key,
            // throws here and encrypt returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // String.valueOf turns a null content into the text "null", which is then encrypted
            // rather than refused.
            return hex(cipher.doFinal(String.valueOf(content).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return null;
        }
    }

    public static String toHex(String content) {
        return content == null ? null : hex(content.getBytes(StandardCharsets.UTF_8));
    }

    /** The text whose UTF-8 bytes the hex holds; null for null or text that is not hex. */
    public static String fromHex(String hex) {
        // An odd length can't be whole bytes.
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            if (high < 0 || low < 0) {
                return null;
            }
            // Two hex digits make one byte, e.g. "4f" gives high 4 and low 15, so 0x4f.
            bytes[i] = (byte) (high << 4 | low);
        }
        // Bytes that are not valid UTF-8 become replacement characters, not null.
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking each nibble keeps negative bytes to two lowercase digits, e.g. -1 gives
            // "ff".
            out.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return out.toString();
    }
}
