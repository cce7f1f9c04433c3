/*
 * Encrypts and decrypts strings with AES-CBC. encrypt puts a fresh random 16-byte IV in front of
 * the cipher text and hex-encodes both, and decrypt splits the first 16 bytes back off as the IV.
 * Both methods derive the same 128-bit key from the text key, so a value decrypts only with the
 * text key it was encrypted with.
 */
package com.netease.loginapi.util;

import com.netease.loginapi.library.exception.DecryptException;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (CBC, PKCS5 padding) with a key made from a text key, for the values the SDK keeps on the
 * device. The cipher text is hex: the random IV, then the encrypted bytes.
 */
public class AesCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    public static String encrypt(String plain, String key) throws Exception {
        byte[] iv = new byte[IV_LENGTH];
        // Because each call draws a new IV, encrypting the same text twice gives different hex.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plain.getBytes("UTF-8"));
        return toHex(iv) + toHex(encrypted);
    }

    public static String decrypt(String hex, String key) throws DecryptException {
        try {
            byte[] all = fromHex(hex);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(all, 0, IV_LENGTH));
            // Only the bytes after the IV are decrypted; for example, 64 hex digits give 32 bytes,
            // which are 16 bytes of IV and 16 of cipher text.
            return new String(cipher.doFinal(all, IV_LENGTH, all.length - IV_LENGTH), "UTF-8");
        } catch (Exception e) {
            // Every failure, including bad hex digits, a short input or a padding mismatch,
            // surfaces as DecryptException.
            throw new DecryptException("cannot decrypt", e);
        }
    }

    private static SecretKeySpec secretKey(String key) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
        // Keeps only the first 16 bytes of the SHA-256 digest, which gives an AES-128 key.
        return new SecretKeySpec(digest, 0, 16, "AES");
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte becomes two lowercase digits, high nibble first; the 0xf mask drops the
            // sign bits of negative bytes.
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        // Rejects odd lengths, and anything shorter than the IV's 32 hex digits, before any
        // parsing happens.
        if (hex.length() % 2 != 0 || hex.length() < 2 * IV_LENGTH) {
            throw new IllegalArgumentException("not a cipher text");
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
