package com.netease.epay.sdk.base.core;

import com.netease.epay.sdk.ExitUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全局数据：初始化参数、用户凭证与流程中共享的状态
 */
public class BaseData {
    public static UserCredentialsInternal userCredentials;
    public static String platformSign;
    public static String platformSignExpireTime;
    public static String appPlatformId;
    public static String timeStamp;
    public static String appParam;
    public static String orderPlatformId;

    public static String accountId;
    public static String userName;
    public static String orderId;
    public static boolean hasShortPwd;
    public static boolean autoChooseAgreement;
    public static JSONObject riskInfo;
    public static JSONArray riskTouchArray;
    public static String sentryURL;
    public static String uuidSoldier;
    public static String appVersionFromSelf;

    /**
     * 以给定的错误码结束当前业务
     */
    public static void callExit(String code, String msg) {
        ExitUtil.failCallback(code, msg);
    }
}
