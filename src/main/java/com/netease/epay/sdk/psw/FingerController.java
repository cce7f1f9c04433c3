/*
 * Sends a fingerprint token to the server for validation: start copies "fpToken" and the integer
 * "type" from the construction JSON into a bizType request and hands it to requestThenFinish with
 * validate_fingerprint.htm.
 */
package com.netease.epay.sdk.psw;

import android.content.Context;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/**
 * 以指纹验证（"finger"）：把设备指纹验证得到的 token 交服务器校验
 */
public class FingerController extends BaseController<BaseEvent> {
    private final JSONObject constructJson;

    @Keep
    public FingerController(JSONObject constructJson, ControllerCallback callback) {
        super(constructJson, callback);
        // Falls back to an empty object so start can read fields without a null check; in that
        // case fpToken is null and fpType is 0.
        this.constructJson = constructJson != null ? constructJson : new JSONObject();
    }

    @Keep
    @Override
    public void start(Context context) {
        JSONObject params = new JsonBuilder().addBizType().build();
        LogicUtil.jsonPut(params, "fpToken", constructJson.optString("fpToken", null));
        // The input key is "type", but the request field is named "fpType".
        LogicUtil.jsonPut(params, "fpType", constructJson.optInt("type"));
        requestThenFinish("validate_fingerprint.htm", params, context);
    }
}
