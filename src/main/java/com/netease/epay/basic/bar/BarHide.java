package com.netease.epay.basic.bar;

/**
 * 状态栏和底部导航栏控制类
 */
public enum BarHide {

    FLAG_HIDE_STATUS_BAR,      //隐藏状态栏
    FLAG_HIDE_NAVIGATION_BAR,  //隐藏底部导航栏
    /**
     * Covers both bars, unlike the two single-bar flags above.
     */
    FLAG_HIDE_BAR,             //隐藏状态栏和底部导航栏
    FLAG_SHOW_BAR              //显示状态栏和底部导航栏

}
