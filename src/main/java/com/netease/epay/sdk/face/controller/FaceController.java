/*
 * The face recognition controller. It reads bizType and uuid from its JSON and opens
 * FaceTransparentActivity with bizType. On a result event it closes the reporting screen and ends
 * the flow.
 */
package com.netease.epay.sdk.face.controller;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.face.ui.FaceTransparentActivity;

import org.json.JSONObject;

/**
 * 人脸识别（"face"）：参数见 ControllerJsonBuilder.getFaceJson
 */
public class FaceController extends BaseController<BaseEvent> {
    public String uuid;
    private String bizType;

    @Keep
    public FaceController(JSONObject constructJson, ControllerCallback callback) {
        super(constructJson, callback);
        // A null JSON or absent keys leave both fields null.
        if (constructJson != null) {
            bizType = constructJson.optString("bizType", null);
            uuid = constructJson.optString("uuid", null);
        }
    }

    @Keep
    @Override
    public void start(Context context) {
        Intent intent = new Intent(context, FaceTransparentActivity.class);
        // Passed under the key "key_bizType"; getBizType returns the same value.
        intent.putExtra("key_bizType", bizType);
        context.startActivity(intent);
    }

    public String getBizType() {
        return bizType;
    }

    @Override
    public void deal(BaseEvent event) {
        super.deal(event);
        // The reporting activity is finished unless it is already finishing, and then the flow
        // ends with the same event.
        if (event.activity != null && !event.activity.isFinishing()) {
            event.activity.finish();
        }
        finishFlow(event);
    }
}
