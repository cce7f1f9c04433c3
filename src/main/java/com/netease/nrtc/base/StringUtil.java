/*
 * Null-tolerant emptiness checks: null and "" count as empty, while a string of spaces does not.
 */
package com.netease.nrtc.base;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
