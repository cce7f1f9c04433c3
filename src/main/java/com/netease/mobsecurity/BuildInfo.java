/*
 * Fixed release build constants for the application: debug off, an empty flavor, and the version
 * code and name.
 */
package com.netease.mobsecurity;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.netease.mobsecurity";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 32;
  public static final String VERSION_NAME = "3.2.4";
}
