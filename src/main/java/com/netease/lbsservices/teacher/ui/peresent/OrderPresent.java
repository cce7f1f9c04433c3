/*
 * Presenter for the order list. It loads pages of orders and cancels a single order, reporting
 * through the IOrderView. Each request opens a view state first (beforeLoading or beforeCancel)
 * and closes or replaces it in the callback.
 */
package com.netease.lbsservices.teacher.ui.peresent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.present.entity.order.CancelData;
import com.netease.lbsservices.teacher.helper.present.entity.order.OrderBean;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.ui.IView.IOrderView;

public class OrderPresent {

    private IOrderView mIOrderView;
    private Context mContext;

    public OrderPresent (Activity context, IOrderView orderView) {
        mIOrderView = orderView;
        mContext = context;
    }

    /**
     * A page that parses with non-null data goes to onDataChanged, then afterLoading(refreshFlag).
     * An empty body, missing data or a failed request calls showError(1) with no afterLoading.
     */
    public void requestOrderList(int mPageIndex, final boolean refreshFlag) {
        mIOrderView.beforeLoading(refreshFlag);
        HttpClientHelper.requestOrderList(mPageIndex, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                if (!TextUtils.isEmpty(response)) {
                    OrderBean orderBean = JSON.parseObject(response, OrderBean.class);
                    if (orderBean != null && orderBean.data != null) {
                        mIOrderView.onDataChanged(orderBean);
                        mIOrderView.afterLoading(refreshFlag);
                        return;
                    }
                }
                mIOrderView.showError(1);
            }

            @Override
            public void onFailure(String requestUrl, int statusCode, Throwable error, String response) {
                mIOrderView.showError(1);
            }
        });
    }


    /**
     * orderHashId is final so the callback can hand it back to onCancelSuccess, telling the view
     * which order was cancelled.
     */
    public void requestCancelOrder(final String orderHashId) {
        mIOrderView.beforeCancel();
        HttpClientHelper.requestCancelOrder(orderHashId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                // afterCancel runs first on every path, success or failure, so the view leaves its
                // cancel state before the result arrives.
                mIOrderView.afterCancel();

                // Starting at null means an empty body reaches onCancelFailed with null. A parsed
                // reply whose status is not 200 passes its CancelData, so the view can read what
                // the server sent.
                CancelData cancelData = null;

                if (!TextUtils.isEmpty(response)) {
                    cancelData = JSON.parseObject(response, CancelData.class);
                    if (cancelData != null && cancelData.status == 200) {
                        mIOrderView.onCancelSuccess(orderHashId, cancelData);
                        return;
                    }
                }
                mIOrderView.onCancelFailed(cancelData);


            }

            @Override
            public void onFailure(String requestUrl, int statusCode, Throwable error, String response) {
                mIOrderView.afterCancel();
                mIOrderView.onCancelFailed(null);
            }
        });
    }

}
