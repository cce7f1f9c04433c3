package com.netease.lbsservices.teacher.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.netease.lbsservices.teacher.helper.channel.ChannelUtil;

/**
 * The app's version and channel as the package and the APK's channel entry give them.
 */
public class Product {

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Gives an empty string when the package cannot be read.
        return info == null ? "" : info.versionName;
    }

    /**
     * Version name and code, e.g. "1.0(1)".
     */
    public static String getAppFullVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName + "(" + info.versionCode + ")";
    }

    /**
     * The channel id (ChannelType ordinal) read from the APK.
     */
    public static String getChannelCode(Context context) {
        return String.valueOf(ChannelUtil.getChannel(context));
    }

    /**
     * Reads the app's own package with no extra flags. A failed lookup gives null, and the callers
     * turn that into "".
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
