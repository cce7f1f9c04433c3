package com.netease.lbsservices.teacher.helper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store, opened once at start.
 */
public class SharedPreferenceUtil {

    private static final String PREF_NAME = "hlhk_setting";
    private static SharedPreferenceUtil instance;

    private final SharedPreferences prefs;

    private SharedPreferenceUtil(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SharedPreferenceUtil(context.getApplicationContext());
    }

    public static SharedPreferenceUtil getInstance() {
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
