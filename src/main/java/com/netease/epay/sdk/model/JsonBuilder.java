/*
 * Builds the common request body. Each build() reads the platform signature, timestamp, order
 * platform and app fields from BaseData at call time, nests the user credentials as a JSON object,
 * and adds bizType only after addBizType(). The two builder flags are read only inside build(), so
 * addBizType and setForgetPwd can be called in any order.
 */
package com.netease.epay.sdk.model;

import com.google.gson.Gson;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.util.LogicUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数：初始化时的平台签名与用户凭证，再加业务字段
 */
public class JsonBuilder {
    private boolean withBizType;
    private boolean forgetPwd;

    /**
     * With isForgetPwd true, the forget-password type replaces whatever CoreData.bizType currently
     * holds.
     */
    public static String getRequestBizTypeJsonValue(boolean isForgetPwd) {
        return isForgetPwd ? BizType.getBizTypeString(BizType.FORGET_PWD) : BizType.getBizTypeString(CoreData.bizType);
    }

    public JsonBuilder addBizType() {
        withBizType = true;
        return this;
    }

    /**
     * 找回密码流程中的请求以 forget_pwd 为业务类型
     */
    public JsonBuilder setForgetPwd(boolean forgetPwd) {
        this.forgetPwd = forgetPwd;
        return this;
    }

    public boolean isForgetPwd() {
        return forgetPwd;
    }

    public JSONObject build() {
        JSONObject json = new JSONObject();
        LogicUtil.jsonPut(json, "platformId", BaseData.appPlatformId);
        LogicUtil.jsonPut(json, "platformSign", BaseData.platformSign);
        LogicUtil.jsonPut(json, "platformSignExpireTime", BaseData.platformSignExpireTime);
        LogicUtil.jsonPut(json, "timeStamp", BaseData.timeStamp);
        LogicUtil.jsonPut(json, "orderPlatformId", BaseData.orderPlatformId);
        LogicUtil.jsonPut(json, "appParam", BaseData.appParam);
        if (BaseData.userCredentials != null) {
            try {
                // Gson turns the credentials into a string that is parsed back, so they nest as an
                // object rather than as a quoted string. On JSONException the trace is printed and
                // the key is left out.
                json.put("userCredentials", new JSONObject(new Gson().toJson(BaseData.userCredentials)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (withBizType) {
            LogicUtil.jsonPut(json, "bizType", getRequestBizTypeJsonValue(forgetPwd));
        }
        return json;
    }
}
