/*
 * Submits the password payment. submitPassword builds the pay.htm request from the common fields,
 * the selected pay method and the discount chosen in PaySession, then reacts to the reply. Success
 * and unhandled failures go to the pay controller as events, which ends the flow. A wrong password
 * and pay-limit errors are handled here, with the password fragment either staying open or
 * closing.
 */
package com.netease.epay.sdk.pay.presenter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.DigestUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.PayConstants;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.PaySession;
import com.netease.epay.sdk.pay.a.PayLimitErrorHandler;
import com.netease.epay.sdk.pay.a.RiskInfoUploader;
import com.netease.epay.sdk.pay.model.PayingResponse;
import com.netease.epay.sdk.pay.ui.PayShortyFragment;
import com.netease.epay.sdk.pay.ui.WebActivity;

import org.json.JSONObject;

/**
 * 以支付密码付款：用所选的支付方式与优惠付 BaseData.orderId 这一单
 */
public class PayShortyPresenter implements PayShortyFragment.PasswordSubmitListener {
    // 密码错误，可以重输
    private static final String WRONG_PASSWORD = "060001";
    private final PayShortyFragment fragment;

    public PayShortyPresenter(PayShortyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void submitPassword(String pwd) {
        // Only a Card counts as card payment; any other selection, including null, is sent as
        // balance. The value is final because the success callback reads it.
        final boolean byCard = PaySession.selectedPayMethod instanceof Card;
        JSONObject params = new JsonBuilder().addBizType().build();
        LogicUtil.jsonPut(params, "orderId", BaseData.orderId);
        LogicUtil.jsonPut(params, "shortPayPwd", DigestUtil.encode(pwd));
        LogicUtil.jsonPut(params, "payMethod", byCard ? "quickpay" : "balance");
        if (byCard) {
            LogicUtil.jsonPut(params, "quickPayId", ((Card) PaySession.selectedPayMethod).getBankQuickPayId());
        }
        LogicUtil.jsonPut(params, "hongbaoId", PayConstants.getSelectedRedPaperId());
        LogicUtil.jsonPut(params, "voucherId", PayConstants.getSelectedVoucherId());
        LogicUtil.jsonPut(params, "promotionId", PayConstants.getSelectedPromotionId());
        // The ids and payAmount come from the same marked discounts, so the amount sent matches
        // the one shown on screen. Example: 100.00 with a 5 red paper sends payAmount "95.00".
        LogicUtil.jsonPut(params, "payAmount", PayConstants.getNewDiscountAmount(false).toPlainString());
        HttpClient.startRequest("pay.htm", params, false, fragment.getActivity(), new NetCallback<PayingResponse>() {
            @Override
            public void success(FragmentActivity activity, PayingResponse response) {
                new RiskInfoUploader().uploadRiskInfo(activity, byCard ? "quickpay" : "balance");
                fragment.dismissAllowingStateLoss();
                // When a merchant wallet dispatcher URL is returned, the web page takes over and
                // no success event is dispatched.
                if (!TextUtils.isEmpty(response.merchantWalletDispatcherUrl)) {
                    WebActivity.start(activity, response.merchantWalletDispatcherUrl);
                    return;
                }
                if (response.isShowPaySuccessInfo) {
                    ToastUtil.show(activity, "支付成功");
                }
                // Code 000000 goes to PayController.deal, which finishes the activity and ends the
                // flow.
                dispatch(new BaseEvent("000000", null, activity));
            }

            @Override
            public boolean parseFailureBySelf(NewBaseResponse response) {
                // A wrong password keeps the fragment open: the message is toasted and
                // updateView(true) refreshes the fragment for another try.
                if (WRONG_PASSWORD.equals(response.retcode)) {
                    ToastUtil.show(fragment.getActivity(), response.retdesc);
                    fragment.updateView(true);
                    return true;
                }
                // Pay-limit errors get their own dialog from PayLimitErrorHandler. When it shows
                // one, the password fragment closes and the flow is not ended here.
                if (new PayLimitErrorHandler(BaseData.orderId).showErrorDialog(response, fragment.getActivity())) {
                    fragment.dismissAllowingStateLoss();
                    return true;
                }
                // Any other code returns false, leaving the response to the callback's remaining
                // failure handling.
                return false;
            }

            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
                super.onUnhandledFail(activity, response);
                // The failure event carries the response to the controller, which finishes the
                // activity and ends the flow.
                dispatch(new BaseEvent(response, activity));
            }
        });
    }

    private void dispatch(BaseEvent event) {
        // Without a registered pay controller the event is dropped; unlike in PayingActivity,
        // nothing is finished.
        PayController controller = (PayController) ControllerRouter.getController("pay");
        if (controller != null) {
            controller.deal(event);
        }
    }
}
