/*
 * Presenter for a schedule's list of taught classes. It loads pages of classes for a schedule hash
 * id and, separately, checks whether the schedule's order is already paid. Both results go to the
 * IPassedTeachClassView. Unlike the other presenters in this package, the constructor takes any
 * Context rather than an Activity.
 */
package com.netease.lbsservices.teacher.ui.peresent;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.present.entity.HttpResult;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.TeachClassData;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.ui.IView.IPassedTeachClassView;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditDetailData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.OrderStatus;

public class PassedTeachClassPresent {

    private Context mContext;
    private IPassedTeachClassView mIPassedTeachClassView;

    public PassedTeachClassPresent(Context activity, IPassedTeachClassView iPassedTeachClassView) {
        mContext = activity;
        mIPassedTeachClassView = iPassedTeachClassView;
    }

    /**
     * refreshFlag goes to both beforeLoading and afterLoading. A page with data reaches
     * onDataChanged. An empty body, a missing data field or a failed request calls showError(1).
     */
    public void requestBookedList(String scheduleHashId, int mPageIndex, final boolean refreshFlag) {
        mIPassedTeachClassView.beforeLoading(refreshFlag);
        HttpClientHelper.requestTeachClassList(scheduleHashId, mPageIndex, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                if (!TextUtils.isEmpty(response)) {
                    // The anonymous TypeReference subclass keeps the generic argument
                    // TeachClassData at run time, so fastjson builds the inner data as
                    // TeachClassData instead of a plain JSON object.
                    HttpResult<TeachClassData> teachClassList = JSON.parseObject(response, new TypeReference<HttpResult<TeachClassData>>() {
                    });
                    if (teachClassList != null && teachClassList.data != null) {
                        mIPassedTeachClassView.onDataChanged(teachClassList.data);
                        mIPassedTeachClassView.afterLoading(refreshFlag);
                        return;
                    }
                }
                mIPassedTeachClassView.showError(1);
            }

            @Override
            public void onFailure(String requestUrl, int statusCode, Throwable error, String response) {
                mIPassedTeachClassView.showError(1);
            }
        });
    }

    /**
     * Reports only a positive result: onPaySuccess fires when the order status equals
     * OrderStatus.PAID or frontPaySuccess is true. An unpaid order, an empty or unparseable body,
     * and a failed request make no view call.
     */
    public void requestPayPermission(String currentScheduleId) {
        HttpClientHelper.requestAuditDetail(currentScheduleId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {

                if (!TextUtils.isEmpty(response)) {

                    AuditDetailData auditData = JSON.parseObject(response, AuditDetailData.class);
                    if (auditData != null) {
                        if (auditData.data != null && (auditData.data.orderStatus == OrderStatus.PAID.getValue()
                                || auditData.data.frontPaySuccess)) {
                            mIPassedTeachClassView.onPaySuccess();
                        }
                    }
                }
            }

            @Override
            public void onFailure(String requestUrl, int statusCode, Throwable error, String response) {
            }
        });
    }

}
