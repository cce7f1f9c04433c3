package com.netease.epay.sdk.core;

import com.netease.epay.sdk.base.core.BaseData;

/**
 * SDK对宿主的入口：初始化用户与平台签名
 */
public class EpayHelper {
    private static final String SDK_VERSION = "android5.0.0";

    public static String getSdkVerisonName() {
        return SDK_VERSION;
    }

    /**
     * 业务开始前由宿主调用，之后的请求都带上这些参数
     */
    public static void init(EpayInitParams params) {
        BaseData.userCredentials = params.getUserCredentials() == null ? null : params.getUserCredentials().intern();
        BaseData.platformSign = params.getPlatformSign();
        BaseData.platformSignExpireTime = params.getPlatformSignExpireTime();
        BaseData.appPlatformId = params.getAppPlatformId();
        BaseData.timeStamp = params.getTimeStamp();
        BaseData.appParam = params.getAppParam();
        BaseData.orderPlatformId = params.getOrderPlatformId();
    }
}
