/*
 * Static helpers that each build the construct JSON for one controller, putting their arguments
 * under fixed keys through LogicUtil.jsonPut. The keys must match what the receiving controller
 * reads; for example, getCardJson writes isForgetPwd, type and ticket, the same keys
 * AddOrVerifyCardController reads. Every call returns a new object, so callers may change it
 * freely.
 */
package com.netease.epay.sdk.controller;

import com.netease.epay.sdk.base.util.LogicUtil;

import org.json.JSONObject;

/**
 * 各控制器的构造参数
 */
public class ControllerJsonBuilder {

    /**
     * @param onlyGetPwd 只收集新密码交还调用者，不提交服务器
     */
    public static JSONObject getSetPwdJson(boolean onlyGetPwd, boolean isForgetPwd) {
        // The two-argument form passes null for the exit warning.
        return getSetPwdJson(onlyGetPwd, isForgetPwd, null);
    }

    public static JSONObject getSetPwdJson(boolean onlyGetPwd, boolean isForgetPwd, String exitWarning) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "onlyGetPwd", onlyGetPwd);
        LogicUtil.jsonPut(json, "isForgetPwd", isForgetPwd);
        LogicUtil.jsonPut(json, "exitWarning", exitWarning);
        return json;
    }

    public static JSONObject getFaceJson(String bizType, String uuid) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "bizType", bizType);
        LogicUtil.jsonPut(json, "uuid", uuid);
        return json;
    }

    /**
     * @param type 找回方式：1 验证身份（人脸），2 验证银行卡
     */
    public static JSONObject getResetPwdJson(boolean isNeedResult, int type) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "isNeedResult", isNeedResult);
        LogicUtil.jsonPut(json, "type", type);
        return json;
    }

    /**
     * @param pwdType    1 短密码，2 长密码
     * @param verifyType 1 PwdVerifier，2 ShortPwdFragment，3 ServerPwdVerifier
     */
    public static JSONObject getVerifyPwdJson(int pwdType, int verifyType, String uuid, String expand) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "pwdType", pwdType);
        LogicUtil.jsonPut(json, "verifyType", verifyType);
        LogicUtil.jsonPut(json, "uuid", uuid);
        LogicUtil.jsonPut(json, "expand", expand);
        return json;
    }

    public static JSONObject getSMSJson(String smsCode, String smsToken) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "smsCode", smsCode);
        LogicUtil.jsonPut(json, "smsToken", smsToken);
        return json;
    }

    public static JSONObject getFingerJson(int type, boolean isVerify, String fpToken) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "type", type);
        LogicUtil.jsonPut(json, "isVerify", isVerify);
        LogicUtil.jsonPut(json, "fpToken", fpToken);
        return json;
    }

    /**
     * type uses the AddCardConfig numbers (2 forgot password, 3 bind, 4 upgrade, 5 real-name). The
     * ticket is added to every request the card flow builds through its shared builder.
     */
    public static JSONObject getCardJson(boolean isForgetPwd, int type, String ticket) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "isForgetPwd", isForgetPwd);
        LogicUtil.jsonPut(json, "type", type);
        LogicUtil.jsonPut(json, "ticket", ticket);
        return json;
    }

    /**
     * Only the type is written.
     */
    public static JSONObject getCloseRiskJson(int type) {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "type", type);
        return json;
    }
}
