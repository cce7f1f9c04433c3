/*
 * Turns off a risk check after the user proves identity: it routes to "verifyPwd" with
 * getVerifyPwdJson(1, 3, null, null), and only after a successful check sends close_risk.htm with
 * closeType set to the constructed type. A failed check ends the flow with that result's code,
 * message and activity.
 */
package com.netease.epay.sdk.risk;

import android.content.Context;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/**
 * 关闭风控验证（"close_risk"）：验证短密码后提交
 */
public class CloseRiskController extends BaseController<BaseEvent> {
    /**
     * Defaults to 0 when the construction JSON is null or has no "type".
     */
    private int type;

    @Keep
    public CloseRiskController(JSONObject constructJson, ControllerCallback callback) {
        super(constructJson, callback);
        if (constructJson != null) {
            type = constructJson.optInt("type");
        }
    }

    @Keep
    @Override
    public void start(final Context context) {
        ControllerRouter.route("verifyPwd", context, ControllerJsonBuilder.getVerifyPwdJson(1, 3, null, null), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                if (!result.isSuccess) {
                    finishFlow(new BaseEvent(result.code, result.msg, result.activity));
                    return;
                }
                // Built inside the callback, so the request is sent only after verification has
                // succeeded.
                JSONObject params = new JsonBuilder().addBizType().build();
                LogicUtil.jsonPut(params, "closeType", type);
                requestThenFinish("close_risk.htm", params, context);
            }
        });
    }
}
