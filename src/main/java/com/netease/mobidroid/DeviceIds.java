package com.netease.mobidroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.netease.mobidroid.util.Digest;

import java.util.UUID;

public class DeviceIds {

    private static final String PREFS = "mobidroid";
    private static final String KEY_DEVICE_ID = "deviceId";

    /**
     * A stable id of this device: the digest of the Android id, or a random id kept in the
     * tracker's preferences when the device has none.
     */
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        // An id already stored wins, so the id stays the same across runs even if the Android id
        // changes.
        if (TextUtils.isEmpty(id)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Only the Android id is digested; the random UUID is stored as it is.
            id = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : Digest.digest(androidId, Digest.DEFAULT_ALGORITHM);
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }
}
