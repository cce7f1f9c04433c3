/*
 * Reads device network details: the SIM carrier as a display name and the SSID of the connected
 * Wi-Fi network. Both methods catch exceptions and fall back to an empty string or null instead of
 * throwing.
 */
package com.netease.epay.sdk.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

public class NetworkUtils {
    /**
     * Returns "" when READ_PHONE_STATE is not granted, when no known code matches, or when any
     * call throws. Otherwise it returns one of three fixed carrier-name strings. The subscriber ID
     * is matched by prefix first. Only when it is null does the code fall back to the SIM operator
     * code, and that code is compared by exact equality.
     */
    public static String getNetworkOperator(Context context) {
        String simOperatorName = "";
        if (ContextCompat
                .checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return simOperatorName;
        } else {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                String subscriberId = telephonyManager.getSubscriberId();
                if (subscriberId != null) {
                    if ((subscriberId.startsWith("46000")
                            || subscriberId.startsWith("46002") || subscriberId.startsWith("46007"))) {
                        return "中国移动";
                    } else if (subscriberId.startsWith("46001")) {
                        return "中国联通";
                    } else if (subscriberId.startsWith("46003")) {
                        return "中国电信";
                    }
                }
                else {
                    // The operator code is read only when the SIM reports SIM_STATE_READY. Any
                    // other state leaves the result as "".
                    if (TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState()) {
                        String operator = telephonyManager.getSimOperator();
                        if (operator != null) {
                            if (operator.equals("464000") || operator.equals("464002") || operator.equals("464007")) {
                                return "中国移动";
                            } else if (operator.equals("464001")) {
                                return "中国联通";
                            } else if (operator.equals("464003")) {
                                return "中国电信";
                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return simOperatorName;
    }

    /**
     * Returns null for a null context or missing connection info. If an exception occurs after the
     * SSID was read, the value already read is still returned.
     */
    public static String getWifiSsid(Context context) {
        if (context != null) {
            String ssid = null;
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    ssid = wifiInfo.getSSID();

                    // strip surrounding quotes or angle brackets
                    if (ssid.length() > 0 && (ssid.startsWith("\"") || ssid.startsWith("<"))) {
                        // Drops the first and last characters, so "\"home\"" becomes "home". Only
                        // the first character is checked before both ends are cut.
                        ssid = ssid.substring(1, ssid.length() - 1);
                    }
                }

                return ssid;
            } catch (Exception e) {
                e.printStackTrace();
                return ssid;
            }
        } else {
            return null;
        }
    }
}
