/*
 * Static flags for the running business: bizType starts at -2, meaning no business is running, and
 * isOnWalletMode starts false.
 */
package com.netease.epay.sdk.base.core;

/**
 * 当前业务的类型；-2 表示业务已结束，-1 表示钱包
 */
public class CoreData {
    public static int bizType = -2;
    public static boolean isOnWalletMode;
}
