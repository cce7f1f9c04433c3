/*
 * A process-wide singleton over the private preferences file hlhk_settings. init must run before
 * getInstance, which returns null until then. A second init replaces the instance, which opens the
 * same file.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings store: one SharedPreferences file, opened by init at the start.
 */
public class SharedPreferenceUtil {

    private static SharedPreferenceUtil sInstance;
    private final SharedPreferences mPreferences;

    private SharedPreferenceUtil(Context context) {
        mPreferences = context.getSharedPreferences("hlhk_settings", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // Keeping the application context means an activity passed in is not held for the life of
        // the process.
        sInstance = new SharedPreferenceUtil(context.getApplicationContext());
    }

    public static SharedPreferenceUtil getInstance() {
        return sInstance;
    }

    public String getString(String key, String def) {
        return mPreferences.getString(key, def);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after the put already sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public int getInt(String key, int def) {
        return mPreferences.getInt(key, def);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return mPreferences.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }
}
