/*
 * Loads one third-party course by schedule id and drives its view. It shows loading first, then
 * either hands over the parsed bean or reports an error with the DP_PAGE code. An empty body, a
 * failed parse, missing data and a network failure all end in the same error.
 */
package com.netease.lbsservices.teacher.ui.peresent;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.present.entity.detail.DpDetailBean;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.ui.IView.IPublicCommentView;

/**
 * Presenter of the third-party (public comment) course screen: loads the course with
 * requestDPScheduleInfo and reports to IPublicCommentView.
 */
public class PublicCommentPresent {

    /** Page code passed to showError for a load failure. */
    public static final int DP_PAGE = 1;
    private Context mContext;
    private IPublicCommentView mView;

    public PublicCommentPresent(Context context, IPublicCommentView view) {
        mContext = context;
        mView = view;
    }

    public void requestScheduleInfo(String scheduleId) {
        // Loading is shown before the request, so the view must be ready when this is called.
        mView.beforeLoading(true);
        HttpClientHelper.requestDPScheduleInfo(scheduleId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                DpDetailBean bean = TextUtils.isEmpty(response) ? null : JSON.parseObject(response, DpDetailBean.class);
                // Missing data is reported the same way as a network failure.
                if (bean == null || bean.data == null) {
                    mView.showError(DP_PAGE);
                    return;
                }
                // The loading state ends before the data is delivered.
                mView.afterLoading();
                mView.onDataChanged(bean);
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable error, String response) {
                mView.showError(DP_PAGE);
            }
        });
    }
}
