/*
 * Assertion helper that throws AssertionError on a false condition, whatever the JVM's assertion
 * setting.
 */
package com.netease.nrtc.base;

public final class Checks {
    private Checks() {
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError("Expected condition to be true");
        }
    }
}
