package com.netease.lbsservices.teacher.helper.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * The screen's metrics, kept by BaseFragmentActivity: size in the current orientation, the status
 * bar and the navigation bar. It is braralix.plugin.base.util.ScreenUtil with the activity's view,
 * so both sets of fields are filled by init.
 */
public class ScreenUtil extends braralix.plugin.base.util.ScreenUtil {
    public static int sWidth;
    public static int sHeight;
    public static int sStatusBarHeight;
    public static int sNavBarHeight;
    public static int sNavBarWidth;
    public static boolean sHasNavBar;

    public static void init(Activity activity) {
        // The base class's fields are filled first, then this class's.
        init((Context) activity);
        Point size = getScreenSize(activity);
        sWidth = size.x;
        sHeight = size.y;
        sStatusBarHeight = getStatusBarHeight(activity);
        Point real = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(real);
        // The real size includes the bars that the metrics leave out, e.g. real 1920 minus usable
        // 1794 gives 126. Math.max keeps the result from going negative.
        sNavBarHeight = Math.max(0, real.y - size.y);
        // In landscape the bar can sit at the side and shows up as width instead.
        sNavBarWidth = Math.max(0, real.x - size.x);
        sHasNavBar = sNavBarHeight > 0 || sNavBarWidth > 0;
    }

    /** Measures again when the orientation or the window size changed since init. */
    public static void tryReinit(Activity activity) {
        Point size = getScreenSize(activity);
        // The full init runs only when the size changed, so repeated calls stay cheap.
        if (size.x != sWidth || size.y != sHeight) {
            init(activity);
        }
    }

    public static int getScreenWidth(Context context) {
        // These read the resources each time and ignore the cached sWidth and sHeight.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static Point getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
