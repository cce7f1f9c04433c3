/*
 * Package-manager queries about installed apps. Every lookup goes through getPackageInfo, which
 * turns a null context, a null or empty name, or an unknown package into null.
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtils {

    public static boolean isPackageInstalled(String packageName, Context context) {
        return getPackageInfo(packageName, context) != null;
    }

    /**
     * 宿主是否为支付App本身（包名 com.netease.epay）
     */
    public static boolean isEpayApp(Context context) {
        // This compares the host's own package name; it does not check which apps are installed.
        return context != null && "com.netease.epay".equals(context.getPackageName());
    }

    public static String getAppVersionCode(String packageName, Context context) {
        PackageInfo info = getPackageInfo(packageName, context);
        // Example: versionCode 123 yields "123"; a package that is not found yields "".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo getPackageInfo(String packageName, Context context) {
        if (context == null || packageName == null || packageName.length() == 0) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
