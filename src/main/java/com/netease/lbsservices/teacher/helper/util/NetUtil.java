package com.netease.lbsservices.teacher.helper.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network: its type (ConnectivityManager.TYPE_*, or NONE) and whether it is up.
 */
public class NetUtil {

    public static final int NONE = -1;

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getType() : NONE;
    }

    public static boolean isConnected(int networkType) {
        return networkType != NONE;
    }

    public static boolean isConnected(Context context) {
        return isConnected(getNetworkType(context));
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }
}
