/*
 * Encrypts a UTF-8 string with an RSA public key given as Base64 X.509 text and returns the
 * ciphertext as Base64. It returns "" on any failure.
 */
package com.netease.epay.sdk.base.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSA {


    public static String encode(String publicKey, String plainString) {
        try {
            // The decoded bytes must be a DER X.509 public key. A malformed key makes
            // generatePublic throw, and that exception is caught below.
            byte[] keyBytes= Base64.decode(publicKey, Base64.DEFAULT);

            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey2 = keyFactory.generatePublic(x509EncodedKeySpec);
            RSAPublicKey publicKey3 = (RSAPublicKey) publicKey2;

            // PKCS#1 v1.5 padding limits the plaintext to the key size in bytes minus 11, for
            // example 117 bytes for a 1024-bit key. Longer input makes doFinal throw, so the
            // method returns "". The padding is random, so the same input encrypts differently on
            // each call.
            String padding = "RSA/ECB/PKCS1Padding";
            Cipher cipher = Cipher.getInstance(padding);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey3);

            byte[] data = plainString.getBytes("UTF-8");
            byte[] result = cipher.doFinal(data);
            // Base64.DEFAULT wraps lines at 76 characters and appends a newline, so callers
            // receive text that contains line breaks.
            return new String(Base64.encode(result, Base64.DEFAULT),"UTF-8");
        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }
}
