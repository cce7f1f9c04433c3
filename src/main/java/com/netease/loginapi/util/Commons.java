/*
 * Helpers that accept null: membership tests over int and String arrays, and a forgiving
 * string-to-int parse.
 */
package com.netease.loginapi.util;

public class Commons {

    public static boolean inArray(int value, int[] array) {
        if (array != null) {
            for (int item : array) {
                if (item == value) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean inArray(String value, String[] array) {
        // A null value or a null array gives false; null items are skipped, since equals is called
        // on value.
        if (array != null && value != null) {
            for (String item : array) {
                if (value.equals(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The number in value, or def when value is empty or not a number.
     */
    public static int asInt(String value, int def) {
        try {
            // The value is trimmed first, so " 42 " gives 42, while "4x" or "" fall through to def
            // via the catch.
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
