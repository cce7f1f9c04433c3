/*
 * Holds only a log tag equal to the class's simple name.
 */
package com.netease.lbsservices.teacher.common.push;

/**
 * 推送路由类
 */
public class PushRoute {
    public static final String TAG = PushRoute.class.getSimpleName();

}
