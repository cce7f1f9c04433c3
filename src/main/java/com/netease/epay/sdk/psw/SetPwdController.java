/*
 * Opens SetPwdActivity with the "onlyGetPwd" and "exitWarning" options from the construction JSON,
 * then turns the event the activity dispatches back into the flow's result. A PwdSetEvent becomes
 * a success whose otherParams carry the encoded password under "psw"; any other event ends the
 * flow as it is.
 */
package com.netease.epay.sdk.psw;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.psw.setpwd.PwdSetEvent;
import com.netease.epay.sdk.psw.setpwd.SetPwdActivity;

import org.json.JSONObject;

/**
 * 设置短密码（"setPwd"）：结果的 otherParams 中 "psw" 为新密码（已编码）
 */
public class SetPwdController extends BaseController<BaseEvent> {
    private boolean onlyGetPwd;
    private String exitWarning;

    @Keep
    public SetPwdController(JSONObject constructJson, ControllerCallback callback) {
        super(constructJson, callback);
        if (constructJson != null) {
            // A missing key gives false, so by default the activity saves the password on the
            // server itself.
            onlyGetPwd = constructJson.optBoolean("onlyGetPwd");
            // Null means a back press leaves at once, without a confirmation dialog.
            exitWarning = constructJson.optString("exitWarning", null);
        }
    }

    @Keep
    @Override
    public void start(Context context) {
        Intent intent = new Intent(context, SetPwdActivity.class);
        intent.putExtra("onlyGetPwd", onlyGetPwd);
        intent.putExtra("exitWarning", exitWarning);
        context.startActivity(intent);
    }

    @Override
    public void deal(BaseEvent event) {
        super.deal(event);
        // Closes the password screen first, unless it is already finishing, so it does not stay on
        // top whatever the outcome.
        if (event.activity != null && !event.activity.isFinishing()) {
            event.activity.finish();
        }
        if (!(event instanceof PwdSetEvent)) {
            finishFlow(event);
            return;
        }
        // Without a callback, the success is reported through exitSDK with code 000000, and the
        // password is not passed on.
        if (callback == null) {
            exitSDK(new BaseEvent("000000", null, event.activity));
            return;
        }
        ControllerResult result = new ControllerResult("000000", null);
        result.activity = event.activity;
        result.otherParams = new JSONObject();
        LogicUtil.jsonPut(result.otherParams, "psw", ((PwdSetEvent) event).password);
        exitByCallBack(result);
    }
}
