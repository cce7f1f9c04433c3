// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.helper.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;

public class ScreenUtil {
    public static int sWidth;
    public static int sHeight;
    public static int sStatusBarHeight;
    public static int sNavBarHeight;
    public static int sNavBarWidth;
    public static boolean sHasNavBar;

    public static void init(Activity activity) {
    }

    public static void tryReinit(Activity activity) {
    }

    public static int getScreenWidth(Context context) {
        return 0;
    }

    public static int getScreenHeight(Context context) {
        return 0;
    }

    public static int getStatusBarHeight(Context context) {
        return 0;
    }

    public static Point getScreenSize(Activity activity) {
        return null;
    }
}
