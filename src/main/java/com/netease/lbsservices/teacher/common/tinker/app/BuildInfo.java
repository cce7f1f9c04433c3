/*
 * Static build settings read at runtime: debug flag, version name and code, a message, Tinker id
 * and platform.
 */
package com.netease.lbsservices.teacher.common.tinker.app;

/**
 * 以下在应用内可以有任意的修改，但只能用static
 */
public class BuildInfo {

    public static boolean DEBUG = false;
    public static String VERSION_NAME = "1.2.3";
    public static int VERSION_CODE = 11;
    public static String MESSAGE = "I am the base apk";
    public static String TINKER_ID = "d09c382a";
    public static String PLATFORM = "all";

}
