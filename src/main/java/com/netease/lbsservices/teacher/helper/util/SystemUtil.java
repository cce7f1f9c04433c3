/*
 * Static helpers that read device, OS, app package and process facts from Build, PackageManager
 * and system services such as WifiManager, ActivityManager and InputMethodManager. The helpers
 * that take a Context query it on every call and cache nothing. getSysUa combines model, OS,
 * version code and DeviceUtil's resolution into one bracketed string for the shared application
 * instance. Package and process lookups that miss return a fallback instead of throwing: an empty
 * string, 0, false or the input unchanged.
 */
package com.netease.lbsservices.teacher.helper.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Rect;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.netease.lbsservices.teacher.common.tinker.app.DelegateApplication;

import java.util.List;

import user.common.log.DebugLog;

public class SystemUtil {

    /**
     * 获取本地MAC地址
     */
    public static String getLocalMacAddress(Context context) {
        // Reads the MAC from the current Wi-Fi connection info through WifiManager.
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * OS名字 "Android"
     */
    public static String getOsName() {
        return "Android";
    }

    /**
     * android 操作系统版本
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取屏幕分辨率
     */
    public static Display getResolution(Context context) {
        // Returns the default Display itself, not a size; the caller reads the dimensions from it.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    /**
     * 设备类型
     */
    public static String getDeviceType() {
        return Build.MODEL;
    }

    public static String getProductName(Context context) {
        // Uses the application label from the app's own ApplicationInfo, the name shown for the
        // app.
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    public static String getProductVersion(Context context) {
        String version = "";
        try {
            // Queries the app's own package info with no flags; versionName stays "" when the
            // lookup throws.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (NameNotFoundException e) {
            DebugLog.e(e);
        }

        return version;
    }

    /**
     * get version code <code>android:versionCode</code>
     * @return if fail to get, then return 0
     */
    public static int getVersionCode(Context context) {
        int vc = 0;
        try {
            vc = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            return vc;
        } catch (NameNotFoundException e) {
            DebugLog.e(e);
        }
        return vc;
    }


    /**
     * App可用内存大小
     */
    public static int getMemoryClass(Context context) {
        // The per-app heap limit reported by ActivityManager, in megabytes.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager.getMemoryClass();
    }

    public static void hideSoftInputFromWindow(Context context, EditText editText) {
        // Any failure, such as a null EditText, is logged instead of thrown.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        } catch (Exception e) {
            DebugLog.e(e);
        }

    }

    /**
     * SHOW_IMPLICIT makes this an implicit request for the keyboard; unlike hiding, failures here
     * are not caught.
     */
    public static void showSoftInputWindow(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Same as above, but with the caller's InputMethodManager flag, such as SHOW_FORCED.
     */
    public static void showSoftInputWindow(Context context, EditText editText,int inputMethodFlag) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, inputMethodFlag);
    }

    /**
     * Uses the top edge of the decor view's visible display frame, which is the space above the
     * window content such as the status bar, as the window is currently laid out.
     */
    public static int getStatusBarHeight(Activity context) {
        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * 根据IMSI前缀返回运营商名称，未匹配时原样返回
     */
    public static String getTelephonyServiceProviderThroughImsi(String imsi) {

        // Matches on the first five digits, the country code plus the network code. All prefixes
        // have the same length and differ, so branch order does not change the result:
        // "460011234567890" gives 中国联通. A null imsi throws NullPointerException.
        if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
            // 中国移动
            imsi = "中国移动";
        } else if (imsi.startsWith("46001")) {
            // 中国联通
            imsi = "中国联通";
        } else if (imsi.startsWith("46003")) {
            // 46003 maps to the same name as 46001.
            imsi = "中国联通";
        } else if (imsi.startsWith("46601")) {
            // 远传电讯
            imsi = "远传电讯";
        } else if (imsi.startsWith("46605")) {
            // 亚太电信
            imsi = "亚太电信";
        } else if (imsi.startsWith("46606")) {
            // 东荣电讯
            imsi = "东荣电讯";
        } else if (imsi.startsWith("46668")) {
            imsi = "ACeS";
        } else if (imsi.startsWith("46688")) {
            // 和信电讯
            imsi = "和信电讯";
        } else if (imsi.startsWith("46689")) {
            // 威宝电信
            imsi = "威宝电信";
        } else if (imsi.startsWith("46692")) {
            // 中华电信
            imsi = "中华电信";
        } else if (imsi.startsWith("46693")) {
            // 东信电讯
            imsi = "东信电讯";
        } else if (imsi.startsWith("46697")) {
            // 台湾大哥大
            imsi = "台湾大哥大";
        } else if (imsi.startsWith("46699")) {
            // 泛亚电讯
            imsi = "泛亚电讯";
        } else if (imsi.startsWith("45400")) {
            // 香港流动通讯CSL
            imsi = "香港流动通讯CSL";
        } else if (imsi.startsWith("45406")) {
            // 香港数码通
            imsi = "香港数码通";
        } else if (imsi.startsWith("45404")) {
            // 香港和记
            imsi = "香港和记";
        } else if (imsi.startsWith("45416")) {
            // 香港汇亚
            imsi = "香港汇亚";
        } else if (imsi.startsWith("45412")) {
            // 中国移动万众
            imsi = "中国移动万众";
        } else if (imsi.startsWith("45410")) {
            // 香港新世界
            imsi = "香港新世界";
        } else if (imsi.startsWith("45501")) {
            // 澳门电讯CTM
            imsi = "澳门电讯CTM";
        } else if (imsi.startsWith("45503")) {
            // 澳门和记电讯
            imsi = "澳门和记电讯";
        } else if (imsi.startsWith("45500")) {
            // 澳门数码通
            imsi = "澳门数码通";
        } else if (imsi.startsWith("45502")) {
            // 中国电信（澳门）
            imsi = "中国电信（澳门）";
        }
        return imsi;
    }

    /**
     * 判断app是否存在
     */
    public static boolean checkApkExist(Context context, String packageName) {
        // A null or empty name returns false before any lookup.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were removed with their data kept.
            // A missing package throws NameNotFoundException, which becomes false.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 获取客户端信息Sys UA
     */
    public static String getSysUa() {
        // Builds "(model) (Android<release>) (<versionCode>) (<resolution>)" with no space between
        // the OS name and release, e.g. "(X1) (Android9) (42) (...)" with DeviceUtil's resolution
        // text last.
        StringBuilder sb = new StringBuilder();
        // 客户端型号
        sb.append("(").append(SystemUtil.getDeviceType()).append(") ")
                .append("(")
                // 客户端操作系统
                .append(SystemUtil.getOsName())
                // 客户端操作系统版本
                .append(SystemUtil.getOsVersion()).append(")")
                // 客户端内部版本号
                .append(" (").append(SystemUtil.getVersionCode(DelegateApplication.getInstance())).append(")")
                // 客户端分辨率
                .append(" (").append(DeviceUtil.getResolution(DelegateApplication.getInstance())).append(")");

        return sb.toString();
    }

    /**
     * True only when a running process named exactly after the package has IMPORTANCE_FOREGROUND.
     * Other processes of the app, named like package:remote, are not counted, and a null process
     * list gives false.
     */
    public static boolean isAppOnForeground(Context context) {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();

        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前进程的名字
     *
     * @return 当前进程的名字，有可能返回空串
     *
     */
    public static String getCurrentProcessName(Context context) {
        String currentProcessName = "";

        // Finds this process by pid in ActivityManager's running list. It returns "" when the list
        // is null or empty or when no entry has this pid.
        int pid = android.os.Process.myPid();

        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);

        List<RunningAppProcessInfo> runningAppProcessInfos
                = manager.getRunningAppProcesses();

        if (runningAppProcessInfos == null || runningAppProcessInfos.isEmpty()) {
            return currentProcessName;
        }

        for (RunningAppProcessInfo appProcessInfo : runningAppProcessInfos) {
            if (appProcessInfo.pid == pid) {
                currentProcessName = appProcessInfo.processName;
                break;
            }
        }

        return currentProcessName;
    }



}
