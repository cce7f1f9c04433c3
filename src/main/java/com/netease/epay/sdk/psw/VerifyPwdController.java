package com.netease.epay.sdk.psw;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.psw.verifypwd.PwdVerifyErrorEvent;
import com.netease.epay.sdk.psw.verifypwd.VerifyPwdActivity;

import org.json.JSONObject;

/**
 * 验证密码（"verifyPwd"）：参数见 ControllerJsonBuilder.getVerifyPwdJson
 */
public class VerifyPwdController extends BaseController<PwdVerifyErrorEvent> {
    /**
     * PwdVerifier adds uuid and expand to its validate request while this controller is
     * registered.
     */
    public String uuid;
    public String expand;
    /**
     * The defaults (short password, verifyType 3) also apply when the construct JSON is null.
     */
    private int pwdType = 1;
    private int verifyType = 3;

    @Keep
    public VerifyPwdController(JSONObject constructJson, ControllerCallback callback) {
        super(constructJson, callback);
        if (constructJson != null) {
            pwdType = constructJson.optInt("pwdType", pwdType);
            verifyType = constructJson.optInt("verifyType", verifyType);
            uuid = constructJson.optString("uuid", null);
            expand = constructJson.optString("expand", null);
        }
    }

    @Keep
    @Override
    public void start(Context context) {
        Intent intent = new Intent(context, VerifyPwdActivity.class);
        intent.putExtra("pwdType", pwdType);
        intent.putExtra("verifyType", verifyType);
        context.startActivity(intent);
    }

    @Override
    public void deal(PwdVerifyErrorEvent event) {
        super.deal(event);
        // The verify page is closed before the flow ends. On success the event carries "000000".
        if (event.activity != null && !event.activity.isFinishing()) {
            event.activity.finish();
        }
        finishFlow(event);
    }
}
