/*
 * Handles a web-page request to log in to a pay account. It checks the message, then posts the
 * account, password and auth code to validate_pay_account_login_info.htm. On success it asks
 * ChangeAccountPayActivity to reload the order detail. Results go back to the page through the
 * JsCallback: code 3 for an incomplete message, and code 7 for an unsuitable context or a failed
 * login.
 */
package com.netease.epay.sdk.pay.b;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.common.FinanceRep;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.ui.ChangeAccountPayActivity;

import org.json.JSONObject;

public class AccountLoginHandler extends FinanceHandler {

    @Override
    protected BaseMsg buildMsgFromJson(JSONObject json) {
        return parseMsg(json);
    }

    @Override
    protected void handleRequest(WebView webView, Context context, BaseMsg msg, final JsCallback callback) {
        dealRequest(webView, context, (AccountLoginMsg) msg, callback);
    }

    protected void dealRequest(WebView webView, final Context context, final AccountLoginMsg loginMsg, final JsCallback callback) {
        // Any empty field, including orderId, rejects the request before any network call.
        if (loginMsg == null || loginMsg.isIncomplete()) {
            callback.confirm(FinanceRep.createRep(3, command));
        } else {
            if (context instanceof FragmentActivity) {
                JSONObject json = new JsonBuilder().build();
                LogicUtil.jsonPut(json, "loginAccountId", loginMsg.account);
                LogicUtil.jsonPut(json, "loginPwd", loginMsg.password);
                // attachMsg is sent as authcode; orderId is checked but not included in the
                // request body.
                LogicUtil.jsonPut(json, "authcode", loginMsg.attachMsg);

                HttpClient.startRequest("validate_pay_account_login_info.htm", json,
                        false, (FragmentActivity) context, new NetCallback<Object>() {

                            // Success sends nothing back through callback, and the cast requires
                            // the request's activity to be a ChangeAccountPayActivity.
                            @Override
                            public void success(FragmentActivity activity, Object response) {
                                //登录成功，进行下一步订单获取
                                ((ChangeAccountPayActivity) activity).reloadOrderDetail();
                            }

                            @Override
                            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse errData) {
                                // The page is told of the failure first, whatever the retcode.
                                callback.confirm(FinanceRep.createRep(7, AccountLoginHandler.this.command));
                                // Retcode 024081 skips the default handling and goes to the pay
                                // controller as an event without an activity; if no controller is
                                // registered, nothing else happens.
                                if (TextUtils.equals(errData.retcode, "024081")) {
                                    PayController controller = (PayController) ControllerRouter.getController("pay");
                                    BaseEvent event = new BaseEvent(errData.retcode, errData.retdesc);
                                    if (controller != null) {
                                        controller.deal(event);
                                    }
                                } else {
                                    super.onUnhandledFail(activity, errData);
                                }
                            }
                        });
            } else {
                // A context that is not a FragmentActivity cannot host the request, so the page
                // gets code 7 at once.
                callback.confirm(FinanceRep.createRep(7, command));
            }
        }
    }

    protected AccountLoginMsg parseMsg(JSONObject json) {
        return new AccountLoginMsg(json);
    }
}
