// Stand-in for the security SDK's native device information (its library can't be had here):
// a JSON of the device, the app, the place and nonce given, the app's signature hash and an id
// of this installation kept in the app's preferences.
package com.netease.mobsecurity.core.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.UUID;

public class InfoProviderImpl implements InfoProvider {

    private final Context context;

    public InfoProviderImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getSecInfo(double latitude, double longitude, String nonce) {
        try {
            return new JSONObject().put("package", context.getPackageName()).put("model", Build.MODEL)
                    .put("sdk", Build.VERSION.SDK_INT).put("latitude", latitude).put("longitude", longitude)
                    .put("nonce", nonce).put("sigHash", getSigHash()).put("uuid", getUUID(1)).toString();
        } catch (JSONException e) {
            return "";
        }
    }

    /** The hex SHA-1 of the app's first signing certificate; empty when it has none. */
    @Override
    public String getSigHash() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray())) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** Reading the preferences does not fail here, so one try is enough whatever tryTimes is. */
    @Override
    public synchronized String getUUID(int tryTimes) {
        SharedPreferences prefs = context.getSharedPreferences("mobsecurity", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
