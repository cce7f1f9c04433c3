/*
 * Presenter for the payment-success screen. It loads the audit detail for a schedule and passes
 * the parsed AuditDetailData to the IPaySuccessView.
 */
package com.netease.lbsservices.teacher.ui.peresent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.ui.IView.IPaySuccessView;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditDetailData;

public class PaySuccessPresent {

    private Context mContext;
    private IPaySuccessView mIPaySuccessView;

    public PaySuccessPresent (Activity context, IPaySuccessView paySuccessView) {
        mContext = context;
        mIPaySuccessView = paySuccessView;
    }


    /**
     * A parsed reply goes to onDatasChange and a failed request to onError. An empty body, or one
     * that parses to null, calls neither view method.
     */
    public void requestAuditDetail(String currentScheduleId) {
        HttpClientHelper.requestAuditDetail(currentScheduleId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {

                if (!TextUtils.isEmpty(response)) {

                    AuditDetailData auditData = JSON.parseObject(response, AuditDetailData.class);
                    if (auditData != null) {
                        mIPaySuccessView.onDatasChange(auditData);
                    }
                }
            }

            @Override
            public void onFailure(String requestUrl, int statusCode, Throwable error, String response) {
                mIPaySuccessView.onError();
            }
        });
    }
}
