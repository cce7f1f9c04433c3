package com.netease.lbsservices.teacher.common.widget.player.lib.utils;

public class DataUtils {

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
