/*
 * Runs the card flow. The constructor reads type, the forget-password flag, uuid and ticket from
 * its JSON and prepares a shared request-parameter builder. start opens AddCardActivity with the
 * type and flag, and deal receives the outcome event from the pages. Pages reach the shared
 * parameters through the static getJsonBuilder, which finds this controller under the name "card"
 * in ControllerRouter.
 */
package com.netease.epay.sdk.card;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Keep;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.card.event.AddCardEvent;
import com.netease.epay.sdk.card.ui.AddCardActivity;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/**
 * 绑卡或以银行卡验证身份（"card"）：参数见 ControllerJsonBuilder.getCardJson；
 * 成功时交回新卡的 quickPayId
 */
public class AddOrVerifyCardController extends BaseController<AddCardEvent> {
    public String uuid;
    /**
     * Type 3 is kept when the JSON has no "type".
     */
    private int type = 3;
    private boolean isForgetPwd;
    private final JsonBuilder jsonBuilder;

    @Keep
    public AddOrVerifyCardController(JSONObject constructJson, ControllerCallback callback) {
        super(constructJson, callback);
        // A null construct JSON acts like an empty one, so every field keeps its default.
        JSONObject json = constructJson != null ? constructJson : new JSONObject();
        type = json.optInt("type", type);
        isForgetPwd = json.optBoolean("isForgetPwd");
        uuid = json.optString("uuid", null);
        // Captured by the anonymous builder, so every build() adds this ticket to the parameters.
        final String ticket = json.optString("ticket", null);
        jsonBuilder = new JsonBuilder() {
            @Override
            public JSONObject build() {
                JSONObject params = super.build();
                LogicUtil.jsonPut(params, "ticket", ticket);
                return params;
            }
        }.addBizType().setForgetPwd(isForgetPwd);
    }

    @Keep
    @Override
    public void start(Context context) {
        Intent intent = new Intent(context, AddCardActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("intent_AddCard_isforgetPwd", isForgetPwd);
        context.startActivity(intent);
    }

    @Override
    public void deal(AddCardEvent event) {
        super.deal(event);
        // The page activity is closed first, and only if it is still running.
        if (event.activity != null && !event.activity.isFinishing()) {
            event.activity.finish();
        }
        // With no caller callback, a success passes the event's attached data (the quick-pay id
        // from SignResultHandler) straight to ExitUtil; finishFlow would report success without
        // it. Failures, and any result when a callback exists, go through finishFlow.
        if (callback == null && event.isSuccess()) {
            ExitUtil.successCallback(event.attachData);
            return;
        }
        finishFlow(event);
    }

    /**
     * 本次绑卡请求的公共参数；没有进行中的绑卡时为普通参数
     */
    public static JsonBuilder getJsonBuilder() {
        AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRouter.getController("card");
        // Without a running card flow, a fresh builder with only the biz type is returned, so no
        // ticket or forget-password flag is added.
        return controller != null ? controller.jsonBuilder : new JsonBuilder().addBizType();
    }
}
