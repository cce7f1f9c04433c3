/*
 * Forwards a payment result posted by a web page to the h5onlinebank controller, or to the pay
 * controller when that one is not registered. It then always confirms code 0 to the page.
 */
package com.netease.epay.sdk.pay.b;

import android.content.Context;
import android.webkit.WebView;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerRouter;

import org.json.JSONObject;

public class BankHandler extends FinanceHandler {
    @Override
    protected BaseMsg buildMsgFromJson(JSONObject object) {
        return parseMsg(object);
    }

    @Override
    protected void handleRequest(WebView view, Context context, BaseMsg msg, JsCallback callback) {
        dealRequest(view, context, (ResultMsg) msg, callback);
    }

    protected void dealRequest(WebView view, Context context, ResultMsg msg, JsCallback callback) {
        BaseController controller = (BaseController) ControllerRouter.getController("h5onlinebank");
        if (controller == null) {
            // 此时活动本不是H5网银流程，而是通用支付流程
            controller = (BaseController) ControllerRouter.getController("pay");
        }
        // The event carries a null activity when the context is not an SdkActivity.
        SdkActivity sdkActivity = null;
        if (context instanceof SdkActivity) {
            sdkActivity = (SdkActivity) context;
        }
        if (controller != null) {
            // Code 0 becomes retcode 000000. Any other code is sent as its decimal string, so a
            // message without a code gives -100.
            if (msg.isSuccess()) {
                controller.deal(new BaseEvent("000000", null, sdkActivity));
            } else {
                controller.deal(new BaseEvent(msg.code + "", msg.message, sdkActivity));
            }
        }
        // The page gets code 0 even when no controller received the event.
        callback.confirm(createRep(0, null));
    }

    protected ResultMsg parseMsg(JSONObject jsonObject) {
        return new ResultMsg(jsonObject);
    }
}
