package com.netease.epay.sdk.base.util;

import android.content.res.Configuration;
import android.content.res.Resources;

public class UiUtil {

    public static boolean isLandScape(Resources resources) {
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
