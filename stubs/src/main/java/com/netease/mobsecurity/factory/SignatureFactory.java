// Stand-in for the security SDK's native signer (its library can't be had here): a signature is
// the hex SHA-256 of the sign method, the version, the nonce and the inputs, so equal requests
// sign alike and any change gives another signature. It holds no secret key.
package com.netease.mobsecurity.factory;

import android.content.Context;

import com.netease.mobsecurity.SecException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureFactory {

    public SignatureFactory(Context context) {
    }

    public String sign(String[] inputs, String nonce, int method, int version) throws SecException {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            StringBuilder text = new StringBuilder().append(method).append('\n').append(version)
                    .append('\n').append(nonce == null ? "" : nonce);
            for (String input : inputs) {
                text.append('\n').append(input);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new SecException(699);
        }
    }
}
