/*
 * Drives the identity-confirmation flow: start opens PrepareActivity, which loads account data and
 * hands off to ConfirmIDActivity, and those screens later report their outcome through deal. The
 * controller keeps the uuid and button text read from its construction JSON, and the activities
 * reach it through current(), a lookup in ControllerRouter under the confirmID key.
 */
package com.netease.epay.sdk.acid;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.netease.epay.sdk.acid.ui.PrepareActivity;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;

import org.json.JSONObject;

public class ConfirmIdController extends BaseController<BaseEvent> {
    private String uuid;
    private String btnString;

    @Keep
    public ConfirmIdController(JSONObject constructJson, ControllerCallback callback) {
        super(constructJson, callback);
        if (constructJson != null) {
            // optString yields an empty string, not null, when a key is absent; with a null
            // constructJson both fields stay null.
            uuid = constructJson.optString("uuid");
            btnString = constructJson.optString("btnString");
        }
    }

    @Keep
    @Override
    public void start(Context context) {
        super.start(context);
        if (context != null) {
            context.startActivity(new Intent(context, PrepareActivity.class));
        }
    }

    @Override
    public void deal(BaseEvent event) {
        // Closes the reporting screen first, unless it is already finishing, then passes the
        // result to the callback if one was given, otherwise to exitSDK.
        super.deal(event);
        if (event.activity != null && !event.activity.isFinishing())
            event.activity.finish();

        if (callback != null) {
            ControllerResult result = new ControllerResult(event);
            exitByCallBack(result);
        } else {
            exitSDK(event);
        }
    }

    public static ConfirmIdController current() {
        return (ConfirmIdController) ControllerRouter.getController("confirmID");
    }

    public String getUuid() {
        return uuid;
    }

    public String getBtnString() {
        return btnString;
    }
}
