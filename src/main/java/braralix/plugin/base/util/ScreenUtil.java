package braralix.plugin.base.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels and the status bar's height, read once at start, and whether the
 * screen is in portrait now.
 */
public class ScreenUtil {

    public static int screenWidth;
    public static int screenHeight;
    public static int statusbarheight;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // min and max make the width the short side and the height the long side whatever the
        // orientation at init. For example, 1920x1080 in landscape gives width 1080 and height
        // 1920.
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
        screenHeight = Math.max(metrics.widthPixels, metrics.heightPixels);
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // 0 where the platform has no status_bar_height dimen.
        statusbarheight = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isPortrait(Context context) {
        // Anything but landscape, including an undefined orientation, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
