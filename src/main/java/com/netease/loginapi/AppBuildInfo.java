/*
 * Holds fixed build constants for the SDK: package name, release build type, empty flavor, version
 * code and name, and a false debug flag.
 */
package com.netease.loginapi;

public final class AppBuildInfo {

    /**
     * 包名
     */
    public static final String PACKAGE_NAME = "com.netease.loginapi";

    public static final String BUILD_TYPE = "release";

    public static final String FLAVOR = "";

    public static final int VERSION_CODE = 18052501;

    public static final String VERSION_NAME = "2.1.9";

    public static final boolean DEBUG = false;

}
