/*
 * Constants describing the base package: a test message and the base Tinker id.
 */
package com.netease.lbsservices.teacher.common.tinker.app;

public class BaseBuildInfo {

    /**
     * 基准包的构建信息，补丁不会修改这些值
     */
    public static String TEST_MESSAGE = "I won't change with tinker patch!";
    public static String BASE_TINKER_ID = "d09c382a";
}
