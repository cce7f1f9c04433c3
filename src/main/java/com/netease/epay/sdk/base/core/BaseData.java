/*
 * Holds process-wide static state that the SDK's flows share: the caller's init parameters, the
 * current user's credentials, account and order identifiers, risk data, and data brought back from
 * the pay home page. Every field is a public static with no locking, and nothing in this class
 * resets them, so each value stays until some code reassigns it.
 */
package com.netease.epay.sdk.base.core;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.model.Card;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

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
    // 用户已绑定的卡，支付首页数据带回
    public static List<Card> cardInfos;
    // 客服电话，未知时为空
    public static String serviceMobile;

    /**
     * A null phone becomes an empty string, so callers can show it or concatenate it without a
     * null check.
     */
    public static String getSerivcePhone() {
        return serviceMobile == null ? "" : serviceMobile;
    }

    /**
     * 以给定的错误码结束当前业务
     */
    public static void callExit(String code, String msg) {
        // Only forwards the code and message to ExitUtil.failCallback; how the flow actually ends
        // is decided there.
        ExitUtil.failCallback(code, msg);
    }
}
