package braralix.plugin.share;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The plug-in's name for the app's ScreenUtil (com.netease.lbsservices.teacher.helper.util).
 */
public class ScreenUtil extends com.netease.lbsservices.teacher.helper.util.ScreenUtil {
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
