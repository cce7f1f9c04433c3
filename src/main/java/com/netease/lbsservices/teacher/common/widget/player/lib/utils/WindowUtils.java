package com.netease.lbsservices.teacher.common.widget.player.lib.utils;

import android.content.Context;
import android.content.res.Configuration;

public class WindowUtils {

    /**
     * True when the context's current configuration is landscape.
     */
    public static boolean isScreenLandscape(Context context) {
        // Reads this context's own configuration, so portrait or an undefined orientation gives
        // false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
