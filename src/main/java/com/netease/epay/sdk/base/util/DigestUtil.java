/*
 * Hashes UTF-8 strings to lowercase hex, and builds a password encoding and an AES key from those
 * hashes.
 */
package com.netease.epay.sdk.base.util;

import com.netease.epay.sdk.core.PwdGuard;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class DigestUtil {

    public static String getMD5(String s) {
        return digest("MD5", s);
    }

    public static String getSHA(String s) {
        return digest("SHA-1", s);
    }

    public static String getSHA256(String s) {
        return digest("SHA-256", s);
    }

    /**
     * 短密码不以明文上送：先MD5再SHA-256
     */
    public static String encode(String shortPwd) {
        // A null password gives null, because both digest steps pass null through.
        return getSHA256(getMD5(shortPwd));
    }

    /**
     * 加密实名信息的 AES 密钥：用户凭证的 MD5 前16位，服务器同样算得
     */
    public static String getAesKey() {
        String credential = PwdGuard.token();
        // A missing token hashes the empty string instead. MD5 gives 32 hex characters, and the
        // first 16 are ASCII, so the key is 16 bytes as UTF-8.
        return getMD5(credential == null ? "" : credential).substring(0, 16);
    }

    private static String digest(String algorithm, String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff keeps negative bytes non-negative, so byte -1 prints as "ff"
                // and 10 prints as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e("digest " + algorithm, e);
            // Null also signals an unavailable algorithm.
            return null;
        }
    }
}
