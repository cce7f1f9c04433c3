/*
 * Changes the short password in two routed steps: it routes to "verifyPwd" with
 * getVerifyPwdJson(1, 3, null, null), and only when that succeeds it routes to "setPwd" with
 * getSetPwdJson(false, false). A failed verification ends the flow with that result's code,
 * message and activity, and the setPwd result, success or not, is passed on the same way.
 */
package com.netease.epay.sdk.psw;

import android.content.Context;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;

import org.json.JSONObject;

/**
 * 修改短密码（"modifyPwd"）：先验证原密码，再设置新密码
 */
public class ModifyPwdController extends BaseController<BaseEvent> {

    @Keep
    public ModifyPwdController(JSONObject constructJson, ControllerCallback callback) {
        super(constructJson, callback);
    }

    @Keep
    @Override
    public void start(final Context context) {
        ControllerRouter.route("verifyPwd", context, ControllerJsonBuilder.getVerifyPwdJson(1, 3, null, null), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                // Returning here keeps the setPwd screen from opening when the old password was
                // not confirmed.
                if (!result.isSuccess) {
                    finishFlow(new BaseEvent(result.code, result.msg, result.activity));
                    return;
                }
                ControllerRouter.route("setPwd", context, ControllerJsonBuilder.getSetPwdJson(false, false), new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        finishFlow(new BaseEvent(result.code, result.msg, result.activity));
                    }
                });
            }
        });
    }
}
