package com.netease.lbsservices.teacher.helper.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Device facts the app reports: Android id, IP and MAC address, screen resolution.
 */
public class DeviceUtil {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The first IPv4 address of the device that is not the loopback, or "" when there is none.
     */
    public static String getIpAddress(Context context) {
        try {
            // The first match in the order the system lists the interfaces is returned, so with
            // Wi-Fi and mobile both up either may win.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // no network interfaces
        }
        return "";
    }

    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // A missing Wi-Fi service and an unknown address both give "", as getIpAddress does when
        // nothing is found.
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /**
     * Width x height in pixels, e.g. "1080x1920".
     */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The size follows the current orientation, so width and height swap when the device
        // turns.
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }
}
