/*
 * Reads the active network from ConnectivityManager and reduces it to one of three codes.
 * isConnected and isWifiConnected each take a fresh reading, so every call asks the system again
 * rather than using a cached value.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network: its type (WIFI, MOBILE for any other network, or NONE) and whether it is up.
 */
public class NetUtil {

    public static final int NONE = -1;
    public static final int WIFI = 0;
    public static final int MOBILE = 1;

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network, or a network that is present but not connected all
        // count as NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // Anything that is not Wi-Fi, such as Ethernet, is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }

    public static boolean isConnected(int networkType) {
        return networkType != NONE;
    }

    public static boolean isConnected(Context context) {
        return isConnected(getNetworkType(context));
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkType(context) == WIFI;
    }
}
