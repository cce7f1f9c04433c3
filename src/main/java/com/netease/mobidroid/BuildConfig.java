package com.netease.mobidroid;

public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String LIBRARY_PACKAGE_NAME = "com.netease.mobidroid";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "";
  public final static int VERSION_CODE = 6;
  public final static String VERSION_NAME = "2.1.6";
}
