/*
 * Hosts a web page inside the pay flow and, when the page is closed, asks the server whether the
 * order was paid. The static block registers the pay-result handlers for hybrid commands once,
 * when the class loads. newInstance stores the URL, the title flag and the order id in the
 * arguments, and onCreate reads the order id back. finish starts a query_order_info request and
 * turns its result or server failure into a BaseEvent. That event goes to the controller named by
 * getControllerName, and requestParams blocks a second query while one is in flight.
 */
package com.netease.epay.sdk.pay.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.hybrid.Hybrid;
import com.netease.epay.sdk.base.hybrid.common.JsConstant;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.WebViewFragment;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.b.BankHandler;
import com.netease.epay.sdk.pay.b.PayResultHandler;
import com.netease.epay.sdk.pay.model.QueryOrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWebViewFragment extends WebViewFragment {

    static {
        // pay pages tell their outcome through these commands
        Hybrid.addHandlerType(JsConstant.HYBRID_CMD_PAYRESULT, PayResultHandler.class);
        Hybrid.addHandlerType(JsConstant.HYBRID_CMD_COMBINEPAYRESULT, BankHandler.class);
    }
    /**
     * Read from the arguments in onCreate; when null or empty, the order query is sent without an
     * orderId.
     */
    private String orderId;

    /**
     * @param isNeedTitle     是否显示标题栏
     * @param postUrl         页面地址
     * @param orderId         关闭页面时用于查询订单状态
     */
    public static PayWebViewFragment newInstance(boolean isNeedTitle, String postUrl, String orderId) {
        PayWebViewFragment mFragment = new PayWebViewFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("WebView_postUrl", postUrl);
        mBundle.putBoolean("WebView_isNeedTitle", isNeedTitle);
        // This key must match the one read back in onCreate.
        mBundle.putString("WebActivity_main_orderId", orderId);
        mFragment.setArguments(mBundle);
        return mFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderId = getArguments().getString("WebActivity_main_orderId");
        }
    }

    /**
     * Works as an in-flight flag: it is non-null from the start of a query until dispatchEvent
     * clears it, so calling finish in between sends no second request.
     */
    private JSONObject requestParams;

    @Override
    public void finish() {
        if (requestParams == null) {
            requestParams = new JsonBuilder().build();
            if (!TextUtils.isEmpty(orderId)) {
                try {
                    requestParams.put("orderId", orderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Closing does not end the page directly; the outcome depends on the order state the
            // server returns.
            HttpClient.startRequest("query_order_info.htm", requestParams, false, getActivity(), new NetCallback() {

                @Override
                public void success(FragmentActivity ctx, Object result) {
                    handleQueryResult(ctx, (QueryOrderInfo) result);
                }


                public void handleQueryResult(FragmentActivity ctx, QueryOrderInfo r) {
                    SdkActivity sdkActivity = null;
                    // sdkActivity stays null when the host is not an SdkActivity; the event is
                    // dispatched anyway.
                    if (getActivity() instanceof SdkActivity) {
                        sdkActivity = (SdkActivity) getActivity();
                    }
                    // A paid order yields a success event with code 000000; any unpaid state is
                    // reported as a user abort.
                    dispatchEvent(r.isPaySuccess() ? new BaseEvent("000000", null,
                            sdkActivity)
                            : new BaseEvent(ErrorCode.CUSTOM_CODE.USER_ABORT, sdkActivity));
                }

                @Override
                public boolean parseFailureBySelf(NewBaseResponse r) {
                    SdkActivity sdkActivity = null;
                    if (getActivity() instanceof SdkActivity) {
                        sdkActivity = (SdkActivity) getActivity();
                    }
                    // The server's failure response is wrapped as it is into the event, and
                    // returning true reports that this callback dealt with it.
                    dispatchEvent(new BaseEvent(r, sdkActivity));
                    return true;
                }

                private void dispatchEvent(BaseEvent event) {
                    // The controller is looked up by getControllerName; if none is registered, the
                    // SDK exits through ExitUtil with code -101.
                    BaseController controller = (BaseController) ControllerRouter.getController(getControllerName());
                    if (controller != null) {
                        controller.deal(event);
                    } else {
                        ExitUtil.failCallback("-101", "SDK内部出现错误退出");
                    }
                    // Cleared on every outcome that reaches dispatchEvent, so a later finish can
                    // query again.
                    requestParams=null;
                }

            });
        }
    }

    /**
     * Names the controller that receives the order-query outcome.
     */
    public String getControllerName() {
        return "pay";
    }

}
