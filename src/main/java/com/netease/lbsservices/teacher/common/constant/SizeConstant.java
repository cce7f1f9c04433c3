/*
 * Holds image, cover and banner pixel sizes that image requests can use. The public fields start
 * at the xxhdpi values, and init lowers them in place on screens of 320 dpi or less, so init must
 * run before the fields are read. Any size read before init keeps the larger default.
 */
package com.netease.lbsservices.teacher.common.constant;

import android.content.Context;
import android.util.DisplayMetrics;

public class SizeConstant {

    private static final int AVATAR_SIZE = 50;
    private static final int AVATAR_SIZE_XHDPI = 100;
    private static final int AVATAR_SIZE_XXHDPI = 200;

    /**
     * 9 * 360 / 16 is 202.5 in exact math, which int division truncates to 202.
     */
    private static final int COVER_WIDTH = 360;
    private static final int COVER_HEIGHT = 9 * COVER_WIDTH / 16;

    private static final int COVER_WIDTH_XXHDPI = 1080;
    /**
     * 9 * 1080 / 16 = 607, truncated from 607.5.
     */
    private static final int COVER_HEIGHT_XXHDPI = 9 * COVER_WIDTH_XXHDPI / 16;

    private static final int BANNER_WIDTH_XXHDPI = 1080;
    private static final int BANNER_HEIGHT_XXHDPI = 500;

    /**
     * Halves give a 180 x 101 small cover on low-density screens.
     */
    private static final int COVER_WIDTH_HALF = COVER_WIDTH / 2;
    private static final int COVER_HEIGHT_HALF = COVER_HEIGHT / 2;

    /**
     * These public fields are not final, because init overwrites them once the screen density is
     * known.
     */
    public static int AVATAR_SIZE_BIG = AVATAR_SIZE_XXHDPI;
    public static int AVATAR_SIZE_SMALL = AVATAR_SIZE_XHDPI;

    public static int COVER_SIZE_BIG = COVER_WIDTH_XXHDPI;
    public static int COVER_SIZE_SMALL = COVER_WIDTH;

    public static int COVER_WIDTH_BIG = COVER_WIDTH_XXHDPI;
    public static int COVER_HEIGHT_BIG = COVER_HEIGHT_XXHDPI;

    public static int COVER_WIDTH_SMALL = COVER_WIDTH;
    public static int COVER_HEIGHT_SMALL = COVER_HEIGHT;

    public static int BANNER_WIDTH = BANNER_WIDTH_XXHDPI;
    public static int BANNER_HEIGHT = BANNER_HEIGHT_XXHDPI;

    /**
     * This is the 16:9 ratio that the cover heights above are derived from.
     */
    public static final int ITEM_COVER_WIDHT = 16;
    public static final int ITEM_COVER_HEIGHT = 9;

    public static void init(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int densityDpi = displayMetrics.densityDpi;
        // 320 dpi is the xhdpi bucket, so xhdpi and any lower density take the smaller sizes.
        // Higher densities keep the defaults.
        if (densityDpi <= 320) {
            AVATAR_SIZE_BIG = AVATAR_SIZE_XHDPI;
            AVATAR_SIZE_SMALL = AVATAR_SIZE;

            COVER_WIDTH_BIG = COVER_WIDTH;
            COVER_HEIGHT_BIG = COVER_HEIGHT;
            COVER_WIDTH_SMALL = COVER_WIDTH_HALF;
            COVER_HEIGHT_SMALL = COVER_HEIGHT_HALF;

            // 1080 * 2 / 3 = 720 and 500 * 2 / 3 = 333, which keeps the banner at roughly the same
            // aspect ratio.
            BANNER_WIDTH = BANNER_WIDTH_XXHDPI * 2 / 3;
            BANNER_HEIGHT = BANNER_HEIGHT_XXHDPI * 2 / 3;
        }
    }

}
