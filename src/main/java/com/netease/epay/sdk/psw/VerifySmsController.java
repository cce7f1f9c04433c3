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
 * 校验短信验证码（"verifySms"）
 */
public class VerifySmsController extends BaseController<BaseEvent> {
    private String smsCode;
    private String smsToken;

    @Keep
    public VerifySmsController(JSONObject constructJson, ControllerCallback callback) {
        super(constructJson, callback);
        if (constructJson != null) {
            // A missing key leaves the field null.
            smsCode = constructJson.optString("smsCode", null);
            smsToken = constructJson.optString("smsToken", null);
        }
    }

    @Keep
    @Override
    public void start(Context context) {
        JSONObject params = new JsonBuilder().addBizType().build();
        LogicUtil.jsonPut(params, "smsCode", smsCode);
        LogicUtil.jsonPut(params, "smsToken", smsToken);
        // The server checks the code against the token, and its answer ends the flow.
        requestThenFinish("validate_sms_code.htm", params, context);
    }
}
