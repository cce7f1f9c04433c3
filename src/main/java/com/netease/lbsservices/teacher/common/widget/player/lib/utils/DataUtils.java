package com.netease.lbsservices.teacher.common.widget.player.lib.utils;

public class DataUtils {

    /**
     * Throws with the given message on null; otherwise it returns the value, so the check can sit
     * inside an expression.
     */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    /**
     * An event's number as an int; anything that is not a number gives 0.
     */
    public static int getInt(Object value) {
        // A double such as 2.9 gives 2.
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
