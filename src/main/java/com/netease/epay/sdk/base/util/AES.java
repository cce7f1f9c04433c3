/*
 * Encrypts a UTF-8 string, using the UTF-8 bytes of key as the AES key, and returns the raw
 * ciphertext bytes.
 */
package com.netease.epay.sdk.base.util;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES（ECB，PKCS5 填充）加密
 */
public class AES {

    public static byte[] encode(String plain, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(Charset.forName("UTF-8")), "AES"));
            return cipher.doFinal(plain.getBytes(Charset.forName("UTF-8")));
        } catch (Exception e) {
            // Any failure, such as a key that is not 16, 24 or 32 bytes long, is logged and yields
            // an empty array instead of an exception.
            LogUtil.e("AES encode", e);
            return new byte[0];
        }
    }
}
