/*
 * Controller for the pay flow: start opens PayingActivity, and deal receives each result event
 * sent by the pay screens shown here. The no-switch-account code reopens the pay home page on top
 * of the current activity. Any other code finishes the event's activity and ends the flow.
 */
package com.netease.epay.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.pay.ui.PayingActivity;

import org.json.JSONObject;

/**
 * 支付（"pay"）：在支付首页选支付方式、输密码付 BaseData.orderId 这一单
 */
public class PayController extends BaseController<BaseEvent> {
    // 订单无需换账户支付：回到普通的支付首页
    private static final String NO_SWITCH_ACCOUNT = "024081";
    /**
     * Captured from BaseData.orderId when the controller is built, so later changes to
     * BaseData.orderId do not reach it.
     */
    public String payOrderId;

    @Keep
    public PayController(JSONObject constructJson, ControllerCallback callback) {
        super(constructJson, callback);
        payOrderId = BaseData.orderId;
    }

    @Keep
    @Override
    public void start(Context context) {
        PayingActivity.start(context);
    }

    @Override
    public void deal(BaseEvent event) {
        super.deal(event);
        if (NO_SWITCH_ACCOUNT.equals(event.code)) {
            Activity current = FrameworkActivityManager.getInstance().currentActivity();
            // The new PayingActivity is started before the current one finishes, and the flow is
            // not ended, so payment continues.
            if (current != null) {
                PayingActivity.start(current);
                current.finish();
            }
            return;
        }
        if (event.activity != null && !event.activity.isFinishing()) {
            event.activity.finish();
        }
        finishFlow(event);
    }
}
