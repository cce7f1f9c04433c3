// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.helper.util;

public class AESUtil {
    public static String encrypt(String key, String content) {
        return null;
    }

    public static String toHex(String content) {
        return null;
    }

    public static String fromHex(String hex) {
        return null;
    }
}
