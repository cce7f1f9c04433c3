// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.helper.util;

public class PhoneFormatCheckUtils {
    public static boolean isPhoneLegal(String phone) {
        return false;
    }

    public static boolean isTuoMingPhone(String phone) {
        return false;
    }

    public static boolean isModifyNameOk(String name) {
        return false;
    }
}
