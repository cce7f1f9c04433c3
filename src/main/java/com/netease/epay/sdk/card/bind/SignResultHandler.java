/*
 * Finishes a successful card signing. It takes the new card's quick-pay id from the response,
 * submits a short password held by AddCardActivity if there is one, and then passes a success
 * event with that id to the "card" controller. When no such controller is registered it only
 * closes the activity. The id is reported whether the password request succeeds or fails.
 */
package com.netease.epay.sdk.card.bind;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.model.SignCardData;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.card.AddOrVerifyCardController;
import com.netease.epay.sdk.card.event.AddCardEvent;
import com.netease.epay.sdk.card.ui.AddCardActivity;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/**
 * 签约成功后：绑卡前新设的短密码此时提交，再把新卡交给 "card" 控制器
 */
public class SignResultHandler {
    private final SdkActivity activity;

    public SignResultHandler(SdkActivity activity) {
        this.activity = activity;
    }

    public void handleResult(FragmentActivity frgActivity, NewBaseResponse response) {
        SignCardData data = (SignCardData) response.result;
        // A missing result or card info gives a null id instead of an exception.
        final String quickPayId = data != null && data.cardInfo != null ? data.cardInfo.getBankQuickPayId() : null;
        // Only AddCardActivity can hold a pending password; with any other host, or no password,
        // the flow finishes at once.
        String newPwd = activity instanceof AddCardActivity ? ((AddCardActivity) activity).getPwd() : null;
        if (newPwd == null) {
            finish(quickPayId);
            return;
        }
        JSONObject params = new JsonBuilder().build();
        LogicUtil.jsonPut(params, "shortPayPwd", newPwd);
        LogicUtil.jsonPut(params, "shortPwdEncodeFactor", LogicUtil.getFactor());
        HttpClient.startRequest("set_short_pay_pwd.htm", params, false, activity, new NetCallback<Object>() {
            @Override
            public void success(FragmentActivity act, Object result) {
                finish(quickPayId);
            }

            @Override
            public void onUnhandledFail(FragmentActivity act, NewBaseResponse failure) {
                // Default failure handling still runs, and then the flow finishes with the success
                // event anyway.
                super.onUnhandledFail(act, failure);
                finish(quickPayId);
            }
        });
    }

    private void finish(String quickPayId) {
        AddOrVerifyCardController controller = (AddOrVerifyCardController) ControllerRouter.getController("card");
        if (controller != null) {
            // "000000" is the same success code that BaseController uses; deal also closes the
            // activity.
            controller.deal(new AddCardEvent(activity, "000000", null, quickPayId));
        } else {
            activity.finish();
        }
    }
}
