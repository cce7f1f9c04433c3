package braralix.plugin.im.config;

import android.content.Context;
import android.content.SharedPreferences;

import user.common.data.UserCache;

/**
 * The IM account and token of the last login, kept on the device so that the next start logs in
 * again by itself.
 */
public class AuthPreferences {

    private static final String PREF_NAME = "hlhk_im_auth";
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        // apply writes to disk in the background, but a get right after already sees the new
        // value.
        prefs().edit().putString(KEY_USER_ACCOUNT, account).apply();
    }

    public static String getUserAccount() {
        // Null until an account has been saved.
        return prefs().getString(KEY_USER_ACCOUNT, null);
    }

    public static void saveUserToken(String token) {
        prefs().edit().putString(KEY_USER_TOKEN, token).apply();
    }

    public static String getUserToken() {
        return prefs().getString(KEY_USER_TOKEN, null);
    }

    private static SharedPreferences prefs() {
        // UserCache's context must be set before any of these calls.
        return UserCache.getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
