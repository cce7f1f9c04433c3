/*
 * Creates a merchant-wallet sub-order on the server and reports the outcome to subclasses through
 * onSubOrderCreated or onSubOrderFailed. Before the request, the current order id is saved as the
 * main order id. On success, BaseData.orderId is switched to the returned sub-order id.
 */
package com.netease.epay.sdk.pay.a;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.PaySession;
import com.netease.epay.sdk.pay.model.CombinationEpayOrder;

import org.json.JSONObject;

/**
 * 请求子订单基类
 */
public abstract class SubOrderRequester {

    public void requestSubOrder(FragmentActivity activity) {
        final JSONObject param = new JsonBuilder().build();
        // Saved before the request because a successful response can overwrite BaseData.orderId.
        PaySession.mainOrderId = BaseData.orderId;
        HttpClient.startRequest("add_merchantWallet_sub_order.htm", param, false,
                activity, new NetCallback() {
                    @Override
                    public void success(FragmentActivity activity, Object response) {
                        // The response is cast to CombinationEpayOrder; a response of any other
                        // type would throw ClassCastException here.
                        handleSubOrder(activity, (CombinationEpayOrder) response);
                    }

                    public void handleSubOrder(FragmentActivity activity,
                            CombinationEpayOrder resultOrder) {
                        // An empty sub-order id leaves BaseData.orderId unchanged, yet
                        // onSubOrderCreated is still called.
                        if (!TextUtils.isEmpty(resultOrder.merchantWalletSubOrderId)) {
                            BaseData.orderId = resultOrder.merchantWalletSubOrderId;
                        }
                        onSubOrderCreated();
                    }

                    @Override
                    public void onUnhandledFail(FragmentActivity activity, NewBaseResponse errData) {
                        // The default failure handling runs first, then the subclass hook receives
                        // the same error.
                        super.onUnhandledFail(activity, errData);
                        onSubOrderFailed(errData);
                    }
                });

    }

    /**
     * 子订单创建成功
     */
    protected abstract void onSubOrderCreated();

    /**
     * 子订单创建失败
     */
    protected abstract void onSubOrderFailed(NewBaseResponse errData);

}
