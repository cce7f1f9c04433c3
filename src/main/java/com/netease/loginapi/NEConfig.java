/*
 * Keeps the SDK's settings and login state as static values in a private SharedPreferences file,
 * fronted by an in-memory ConcurrentHashMap. Persisted values go through storeValue and readValue.
 * For names in ENCRYPTED_KEYS, the value is AES-encrypted with SdkManager's key before it is
 * written and decrypted on read, and the cache holds the stored form. Product, the client and
 * server keys, and the coordinates live only in the cache, so they are gone when the process ends.
 * Every preference access needs SdkManager to hold a context.
 */
package com.netease.loginapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.text.TextUtils;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.util.AesCipher;
import com.netease.loginapi.util.Commons;
import com.netease.loginapi.util.Trace;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Config of network-comms
 */
public class NEConfig {

    public static final int OLD_INIT_WAY = 1;
    public static final int NEW_INIT_WAY = 2;
    public static boolean SDK_DEBUG = false;
    /**
     * Mirrors stored preference strings (ciphertext for encrypted keys) and also holds the
     * cache-only values. readValue checks it before the preferences.
     */
    private static final ConcurrentHashMap<String, Object> cache = new ConcurrentHashMap<>();
    /**
     * product
     */
    private static final String KEY_PRODUCT = "product";
    /**
     * 通行证服务器公钥.
     */
    private static final String KEY_SERVER_PUBLIC_KEY = "server_public_key";
    /**
     * sdk私钥.
     */
    private static final String KEY_CLIENT_PRIVATE_KEY = "client_private_key";
    /**
     * init数据.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_KEY = "key";
    private static final String KEY_INIT_WAY = "init_way";
    /**
     * 用户缓存数据.
     */
    private static final String KEY_APPSID = "appsid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_FLAG_PASS = "flag_pass";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_SSN = "ssn";
    /**
     * 用户登录帐号类型
     */
    private static final String KEY_ACCOUNT_TYPE = "_k_accounttype";
    /**
     * 地理位置信息
     */
    private static final String KEY_LONGITUDE = "_key_longitude";
    private static final String KEY_LATITUDE = "_key_latitude";
    public static String HOST = "http://api.auth.example";
    public static String HTTPS_HOST = "https://api.auth.example";
    public static final int SDK_VERSION_CODE = AppBuildInfo.VERSION_CODE;
    public static final String SDK_VERSION = AppBuildInfo.VERSION_NAME;
    private static final String TAG = NEConfig.class.getSimpleName();
    private static final String PREF_NAME = "NELoginConfig";

    /**
     * Opens the NELoginConfig file in private mode on each call, using SdkManager's context, which
     * must already be set.
     */
    static SharedPreferences getPrefs() {
        SharedPreferences prefs = null;
        Context ctx = SdkManager.getInstance().getContext();
        prefs = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * Takes the cached value if there is one, otherwise the stored string, then decrypts it when
     * the key is in ENCRYPTED_KEYS. A decryption failure gives null, except for keys in
     * PLAIN_KEYS, which keep the raw value. An empty SDK key raises URSException, and any other
     * error gives null.
     */
    static String readValue(String key) {
        String v = null;
        Object o = cache.get(key);
        if (o != null) {
            v = o.toString();
        } else {
            SharedPreferences prefs = getPrefs();
            v = prefs.getString(key, null);
        }
        if (v != null && isEncryptedKey(key)) {
            try {
                String aesKey = SdkManager.getInstance().getKey();
                if (TextUtils.isEmpty(aesKey)) {
                    throw URSException.ofRuntime(-1, "AES KEY IS EMPTY");
                }
                // Only all-hex strings are treated as ciphertext. For example, "9f3c" is
                // decrypted, while "abc-1" is returned unchanged.
                if (isHex(v)) {
                    v = AesCipher.decrypt(v, aesKey);
                }
            } catch (com.netease.loginapi.library.exception.DecryptException e) {
                if (!Commons.inArray(key, PLAIN_KEYS)) {
                    v = null;
                }
            } catch (URSException e) {
                throw e;
            } catch (Exception e) {
                v = null; // 读取出错
            }
        }
        return v;
    }

    /**
     * Null keys or values are ignored. The value is kept in its toString form and is never written
     * to preferences.
     */
    private static void cacheValue(String key, Object v) {
        if (key == null || v == null) {
            return;
        }
        cache.put(key, v.toString());
    }

    /**
     * Synchronized so that the encrypt, cache and write steps for one key do not interleave with
     * another store or removal. If encryption fails, the error is logged and neither the cache nor
     * the file changes. A null value drops the cache entry and is still passed to putString.
     */
    private static synchronized void storeValue(String key, String v) {
        SharedPreferences prefs = getPrefs();
        Editor editor = prefs.edit();
        if (isEncryptedKey(key)) {
            try {
                v = AesCipher.encrypt(v, SdkManager.getInstance().getKey());
            } catch (Exception e) {
                NELog.e(TAG, "store " + key + " fail: " + NELog.stackWriter(e));
                return;
            }
        }
        if (v == null) {
            cache.remove(key);
        } else {
            cache.put(key, v);
        }
        editor.putString(key, v);
        commitEditor(editor);
    }

    /**
     * On API 9 and later, apply() writes asynchronously, and this reports true without knowing the
     * outcome. Older versions block on commit() and return its result.
     */
    private static boolean commitEditor(Editor editor) {
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
            return true;
        } else {
            return editor.commit();
        }
    }

    /**
     * Cache entries are dropped only after the commit reports success; otherwise the cache is left
     * as it was.
     */
    private static synchronized boolean removeKeys(SharedPreferences prefs, String... keys) {
        Editor editor = prefs.edit();
        for (String k : keys) {
            editor.remove(k);
        }
        boolean succ = commitEditor(editor);
        if (succ) {
            for (String k : keys) {
                cache.remove(k);
            }
        }
        return succ;
    }

    /**
     * Unchecked cast: the caller's type must match what was put in. Coordinates are Doubles, and
     * values set through cacheValue are Strings.
     */
    @SuppressWarnings("unchecked")
    private static <T> T getCached(String key) {
        return (T) cache.get(key);
    }

    /**
     * True only when the whole string is one or more hex digits, so an empty string gives false.
     * If the regex throws, the initial true is returned.
     */
    private static boolean isHex(String v) {
        boolean isHex = true;
        try {
            Pattern p = Pattern.compile("([0-9a-fA-F])+");
            Matcher m = p.matcher(v);
            isHex = m.matches();
        } catch (Throwable t) {
        }
        return isHex;
    }

    /**
     * True when the recorded init way equals way and both the id and the key read back non-empty.
     * For example, after newInitDone, setId and setKey, checkIfInit(NEW_INIT_WAY) is true and
     * checkIfInit(OLD_INIT_WAY) is false.
     */
    public static boolean checkIfInit(int way) {
        return getInitWay() == way && !TextUtils.isEmpty(readValue(KEY_ID)) && !TextUtils.isEmpty(readValue(KEY_KEY));
    }

    /**
     * Removes the user session values but keeps the init data, the keys and the account type.
     */
    public static void clearLoginData() {
        removeKeys(getPrefs(), KEY_APPSID, KEY_TOKEN, KEY_MOBILE, KEY_FLAG_PASS, KEY_USERNAME, KEY_SSN);
    }

    @Deprecated
    public static void closeSdkLocation() {// NO_USE
    }

    /**
     * Names whose values are stored encrypted. Username is also in PLAIN_KEYS, so a stored
     * username that fails to decrypt is returned as stored instead of null.
     */
    private static final String[] ENCRYPTED_KEYS = new String[]{KEY_ID, KEY_KEY, KEY_APPSID, KEY_TOKEN, KEY_SERVER_PUBLIC_KEY,
            KEY_CLIENT_PRIVATE_KEY, KEY_SSN, KEY_USERNAME};
    static final String[] PLAIN_KEYS = new String[]{KEY_USERNAME};

    private static boolean isEncryptedKey(String key) {
        return Commons.inArray(key, ENCRYPTED_KEYS);
    }

    public static LoginOptions.AccountType getAccountType() {
        String v = readValue(KEY_ACCOUNT_TYPE);
        // A missing value gives UNKNOWN. Otherwise the stored code is parsed with fallback 0 and
        // mapped by AccountType.from.
        return TextUtils.isEmpty(v) ? LoginOptions.AccountType.UNKNOWN : LoginOptions.AccountType.from(Commons.asInt(v, 0));
    }

    public static LoginOptions.AccountType getAccountTypeBySsn(String ssn) {
        // Case-insensitive prefix test: "YD.abc" gives MOBILE, "abc" gives EMAIL, and null or
        // empty gives UNKNOWN.
        return TextUtils.isEmpty(ssn) ? LoginOptions.AccountType.UNKNOWN : (ssn.toLowerCase().startsWith("yd.") ? LoginOptions.AccountType.MOBILE : LoginOptions.AccountType.EMAIL);
    }

    public static LoginOptions.AccountType getAccountTypeByToken(String token) {
        // Same rule as the ssn variant but with the "yd_" prefix, so a token "yd.x" counts as
        // EMAIL.
        return TextUtils.isEmpty(token) ? LoginOptions.AccountType.UNKNOWN : (token.toLowerCase().startsWith("yd_") ? LoginOptions.AccountType.MOBILE : LoginOptions.AccountType.EMAIL);
    }

    public static String getFlagPass() {
        return readValue(KEY_FLAG_PASS);
    }

    public static String getId() {
        return readValue(KEY_ID);
    }

    public static int getInitWay() {
        // A missing value is parsed with fallback 0, which matches neither OLD_INIT_WAY nor
        // NEW_INIT_WAY.
        return Commons.asInt(readValue(KEY_INIT_WAY), 0);
    }

    public static String getKey() {
        return readValue(KEY_KEY);
    }

    /**
     * Reads only the cache, so this is null until setCoordinates has run in this process.
     */
    public static Double getLatitude() {
        return getCached(KEY_LATITUDE);
    }

    public static Double getLongitude() {
        return getCached(KEY_LONGITUDE);
    }

    public static String getMobile() {
        return readValue(KEY_MOBILE);
    }

    public static String getProduct() {
        return getCached(KEY_PRODUCT);
    }

    public static String getSSN() {
        return readValue(KEY_SSN);
    }

    public static String getToken() {
        return readValue(KEY_TOKEN);
    }

    public static String getURSClientPrivateKey() {
        return getCached(KEY_CLIENT_PRIVATE_KEY);
    }

    public static String getURSServerPublicKey() {
        return getCached(KEY_SERVER_PUBLIC_KEY);
    }

    public static String getUserName() {
        return readValue(KEY_USERNAME);
    }

    public static boolean https() {
        return true;
    }

    /**
     * @return true: need init
     */
    @Deprecated
    public static boolean needMobInit() {
        // Checks for null only, unlike checkIfInit, which also rejects empty strings and compares
        // the init way.
        return readValue(KEY_ID) == null || readValue(KEY_KEY) == null;
    }

    public static void newInitDone() {
        storeValue(KEY_INIT_WAY, String.valueOf(NEW_INIT_WAY));
    }

    public static void oldInitDone() {
        storeValue(KEY_INIT_WAY, String.valueOf(OLD_INIT_WAY));
    }

    public static void openSdkDebug() {
        SDK_DEBUG = true;
    }

    /**
     * Clears the init data, the cached keys and the encrypted SDK key stored under URSRSK_0, the
     * name KeyManager reads. It then clears the login data through a second commit.
     */
    public static void reset() {
        SharedPreferences prefs = NEConfig.getPrefs();
        removeKeys(prefs, KEY_PRODUCT, KEY_CLIENT_PRIVATE_KEY, KEY_SERVER_PUBLIC_KEY, KEY_INIT_WAY, KEY_ID, KEY_KEY, "URSRSK_0");
        clearLoginData();
    }

    public static void resetInitState() {
        SharedPreferences prefs = NEConfig.getPrefs();
        removeKeys(prefs, KEY_INIT_WAY, KEY_ID, KEY_KEY);
    }

    public static void setAccountType(LoginOptions.AccountType accountType) {
        // Stores the enum's numeric code as a string. This key is not in ENCRYPTED_KEYS.
        storeValue(KEY_ACCOUNT_TYPE, accountType.code + "");
    }

    public static void setCoordinates(double longitude, double latitude) {
        // Boxed as Double, which is the type getLatitude and getLongitude cast back to.
        cache.put(KEY_LONGITUDE, longitude);
        cache.put(KEY_LATITUDE, latitude);
    }

    public static void setDebug(boolean debug) {
        Trace.setLogLevel(debug, 10);
    }

    public static void setFlagPass(String flagPass) {
        storeValue(KEY_FLAG_PASS, flagPass);
    }

    /**
     * Replaces both the plain and the HTTPS host with the same value.
     */
    public static void setHost(String host) {
        HOST = host;
        HTTPS_HOST = host;
    }

    public static void setId(String id) {
        storeValue(KEY_ID, id);
    }

    public static void setKey(String key) {
        storeValue(KEY_KEY, key);
    }

    public static void setMobile(String mobile) {
        // A null number is logged and ignored, so an earlier stored mobile stays. The other
        // setters pass null on to storeValue.
        if (mobile == null) {
            NELog.d(TAG, "mobileNumber null");
            return;
        }
        storeValue(KEY_MOBILE, mobile);
    }

    /**
     * Cache-only: the product is not persisted, and cacheValue ignores a null product.
     */
    public static void setProduct(String product) {
        cacheValue(KEY_PRODUCT, product);
    }

    public static void setSSN(String ssn) {
        storeValue(KEY_SSN, ssn);
    }

    public static void setToken(String token) {
        storeValue(KEY_TOKEN, token);
    }

    public static void setURSClientPrivateKey(String privateKey) {
        cacheValue(KEY_CLIENT_PRIVATE_KEY, privateKey);
    }

    public static void setURSServerPublicKey(String pubKey) {
        cacheValue(KEY_SERVER_PUBLIC_KEY, pubKey);
    }

    public static void setUserName(String userName) {
        storeValue(KEY_USERNAME, userName);
    }
}
