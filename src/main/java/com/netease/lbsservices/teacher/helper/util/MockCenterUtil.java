package com.netease.lbsservices.teacher.helper.util;

/**
 * The native mock: when it is open, the login screen takes the app server's answer from a file in
 * the app's assets instead of asking the server. It is closed in this program.
 */
public class MockCenterUtil {
    /**
     * Only constant false here. Setting it true makes logins take the asset file's answer instead
     * of the server's.
     */
    public static final boolean IS_NATIVE_MOCK_OPEN = false;

    /** The mock answer of registerOrLogin (a LoginResult), in assets. */
    public static final String USER_LOGIN_FILE = "mock/UserLogin.json";
}
