/*
 * Checks whether an APK file on disk carries the same first signing certificate as the running
 * app. It reads the installed package's signature and the archive's signature through
 * PackageManager, both as char strings, and compares them.
 */
package com.netease.lbsservices.teacher.ui.bridgeAction.Template;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.netease.lbsservices.teacher.common.tinker.app.DelegateApplication;

public class VerifySignHelper {

    private static String getInstalledApkSignature(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        String installedString = null;

        try {
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

            if (packageInfo != null) {
                // Only the first signature entry is taken, so a package with several signers is
                // judged on that entry alone.
                installedString = packageInfo.signatures[0].toCharsString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Stays null when the package is not found.
        return installedString;
    }

    private static String getUninstalledApkSignature(Context context, String apkDir) {
        // getPackageArchiveInfo returns null for a file it cannot parse as a package, leaving the
        // result null.
        PackageInfo apkInfo = context.getPackageManager().getPackageArchiveInfo(apkDir, PackageManager.GET_SIGNATURES);
        String uninstalledSignature = null;
        if (apkInfo != null) {
            uninstalledSignature = apkInfo.signatures[0].toCharsString();
        }

        return uninstalledSignature;
    }

    public static boolean isSameSignature(String apkDir) {

        Application context = DelegateApplication.getInstance();

        String installSigStr = getInstalledApkSignature(context, context.getPackageName());
        String unInstallStr = getUninstalledApkSignature(context, apkDir);

        // A missing installed signature always fails. A null archive signature then fails through
        // equals, so only two equal non-empty strings pass.
        if (TextUtils.isEmpty(installSigStr)) {
            return false;
        }

        return installSigStr.equals(unInstallStr);
    }
}
