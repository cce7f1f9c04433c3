/*
 * Supplies the AES key that NEConfig uses for its encrypted values. Construction loads a built-in
 * default key from NELoginJni. init then looks for an encrypted key under URSRSK_0 in the SDK
 * preferences, decrypts it with a hex digest of the app id, and replaces the default with it.
 * getKey returns whichever key is current, so it should be read after init.
 */
package com.netease.loginapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.loginapi.expose.SDKInitException;
import com.netease.loginapi.util.AesCipher;
import com.netease.loginapi.util.NELoginJni;
import com.netease.loginapi.util.Trace;

import java.security.MessageDigest;

class KeyManager {

    static final String RSK_PREF_KEY = "URSRSK_0";
    private String sdkKey;

    KeyManager() throws SDKInitException {
        sdkKey = NELoginJni.getConsts(2);
    }

    /**
     * Hashes the string's bytes with the algorithm named by NELoginJni and writes each byte as two
     * lowercase hex digits. For example, byte -1 becomes 255 and then "ff", and byte 10 becomes
     * "0a". Returns null if any step throws.
     */
    private String digestHex(String data) {
        String digest = null;
        try {
            MessageDigest dig = MessageDigest.getInstance(NELoginJni.getConsts(6));
            byte[] dat = dig.digest(data.getBytes());
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < dat.length; i++) {
                int v = dat[i];
                if (v < 0) {
                    v += 256;
                }
                if (v < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(v));
            }
            digest = buf.toString();
        } catch (Exception e) {
        }
        return digest;
    }

    String getKey() {
        return sdkKey;
    }

    /**
     * Any failure, including the SDKInitExceptions thrown inside the block, is rethrown wrapped in
     * a new SDKInitException.
     */
    void init(Context ctx, String appid) throws SDKInitException {
        try {
            SharedPreferences prefs = NEConfig.getPrefs();
            String ekey = prefs.getString(RSK_PREF_KEY, null); //读取已存储的加密key
            if (!TextUtils.isEmpty(ekey)) {
                String m = digestHex(appid);
                if (TextUtils.isEmpty(m)) {
                    throw new SDKInitException("KM init failed with ekey exist (MDLE_" + (m == null ? "NULL" : m.length()) + ")");
                }
                String secKey = AesCipher.decrypt(ekey, m); //解码
                if (TextUtils.isEmpty(secKey)) {
                    throw new SDKInitException("KM init failed (INVALID EKEY)");
                }
                sdkKey = secKey; //填充
                Trace.p(getClass(), "RAK");
            } else { //使用默认key
                Trace.p(getClass(), "FAK");
            }
        } catch (Exception e) {
            throw new SDKInitException("KM init failed", e);
        }
    }
}
