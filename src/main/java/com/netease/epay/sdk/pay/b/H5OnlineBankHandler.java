/*
 * Forwards a result posted by a web page in the online-bank flow to the h5onlinebank controller as
 * a BaseEvent, and always confirms code 0 to the page. Unlike BankHandler, it has no fallback to
 * the pay controller.
 */
package com.netease.epay.sdk.pay.b;

import android.content.Context;
import android.webkit.WebView;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.pay.H5OnLineBankController;

import org.json.JSONObject;

public class H5OnlineBankHandler extends FinanceHandler {

    @Override
    protected BaseMsg buildMsgFromJson(JSONObject json) {
        return parseMsg(json);
    }

    @Override
    protected void handleRequest(WebView webView, Context context, BaseMsg msg, JsCallback callBack) {
        dealRequest(webView, context, (ResultMsg) msg, callBack);
    }

    protected void dealRequest(WebView webView, Context context, ResultMsg msg, JsCallback callBack) {
        // Without a registered h5onlinebank controller the result is dropped, but the page still
        // gets its confirmation.
        H5OnLineBankController controller = (H5OnLineBankController) ControllerRouter.getController("h5onlinebank");
        SdkActivity sdkActivity = null;
        if (context instanceof SdkActivity) {
            sdkActivity = (SdkActivity) context;
        }
        if (null != controller) {
            // Code 0 maps to 000000; other codes, such as 5, become "5" and travel with the page's
            // message.
            if (msg.isSuccess()) {
                controller.deal(new BaseEvent("000000", null, sdkActivity));
            } else {
                controller.deal(new BaseEvent(msg.code + "", msg.message, sdkActivity));
            }
        }
        callBack.confirm(createRep(0, null));
    }

    protected ResultMsg parseMsg(JSONObject jsonObject) {
        return new ResultMsg(jsonObject);
    }
}
