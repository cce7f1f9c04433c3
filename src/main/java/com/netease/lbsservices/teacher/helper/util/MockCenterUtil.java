// SKELETON(#7): compile-only; issue #7 writes the real class.
package com.netease.lbsservices.teacher.helper.util;

public class MockCenterUtil {
    public static boolean IS_NATIVE_MOCK_OPEN;
}
