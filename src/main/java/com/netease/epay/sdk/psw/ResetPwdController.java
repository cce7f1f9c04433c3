/*
 * Resets the short password: it checks the user's identity through the "face" controller when type
 * is 1, or the "card" controller for any other type, and on success routes to "setPwd" with
 * getSetPwdJson(false, true). Both identity routes share one callback, so a failure from either
 * ends the flow with that result, and the setPwd result is passed on as the final outcome.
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
 * 找回短密码（"resetPwd"）：type 1 以人脸验证身份，type 2 以银行卡验证身份，然后设置新密码
 */
public class ResetPwdController extends BaseController<BaseEvent> {
    /**
     * Defaults to 2, so a null construction JSON, or one without "type", takes the card route.
     */
    private int type = 2;

    @Keep
    public ResetPwdController(JSONObject constructJson, ControllerCallback callback) {
        super(constructJson, callback);
        if (constructJson != null) {
            type = constructJson.optInt("type", type);
        }
    }

    @Keep
    @Override
    public void start(final Context context) {
        ControllerCallback identityChecked = new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                if (!result.isSuccess) {
                    finishFlow(new BaseEvent(result.code, result.msg, result.activity));
                    return;
                }
                ControllerRouter.route("setPwd", context, ControllerJsonBuilder.getSetPwdJson(false, true), new ControllerCallback() {
                    @Override
                    public void dealResult(ControllerResult result) {
                        finishFlow(new BaseEvent(result.code, result.msg, result.activity));
                    }
                });
            }
        };
        // Any value other than 1, such as 0 or 3, takes the card route, and type itself is passed
        // on to getCardJson.
        if (type == 1) {
            ControllerRouter.route("face", context, ControllerJsonBuilder.getFaceJson("resetPwd", null), identityChecked);
        } else {
            ControllerRouter.route("card", context, ControllerJsonBuilder.getCardJson(true, type, null), identityChecked);
        }
    }
}
