/*
 * Loads pages of the student's already-open schedules and hands them to the view. Each request
 * brackets the load with beforeLoading and afterLoading for the given refresh flag. The result is
 * parsed into HttpResult<HttpList<PassedSchedule>> before anything reaches the view.
 */
package com.netease.lbsservices.teacher.ui.peresent.tabPresent;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.present.entity.HttpList;
import com.netease.lbsservices.teacher.helper.present.entity.HttpResult;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.PassedSchedule;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.ui.IView.IPassedScheduleView;

/**
 * Presenter for the paged list of the student's courses that have begun (isOpen), whose past
 * classes can be watched again.
 */
public class PassedSchedulePresent {

    private Context mContext;
    private IPassedScheduleView mIPassedScheduleView;

    public PassedSchedulePresent(Context context, IPassedScheduleView view) {
        mContext = context;
        mIPassedScheduleView = view;
    }

    public void requestScheduleList(int pageIndex, final boolean refresh) {
        // The view is told a load has started before the request is sent, using the same refresh
        // flag that afterLoading later receives.
        mIPassedScheduleView.beforeLoading(refresh);
        HttpClientHelper.requestScheduleList(pageIndex, true, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                // An empty body skips parsing and falls through to the same error as a broken
                // answer.
                if (!TextUtils.isEmpty(response)) {
                    HttpResult<HttpList<PassedSchedule>> result = JSON.parseObject(response,
                            new TypeReference<HttpResult<HttpList<PassedSchedule>>>() {
                            });
                    // The answer, its data and its results list must all be present; if any of
                    // them is null, the view gets error 1 and no data.
                    if (result != null && result.data != null && result.data.results != null) {
                        mIPassedScheduleView.onDataChanged(result.data);
                        mIPassedScheduleView.afterLoading(refresh);
                        // Returning here keeps a good page from also reaching showError below.
                        return;
                    }
                }
                mIPassedScheduleView.showError(1);
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String response) {
                // A network failure uses the same error value 1 as a bad answer, so the view shows
                // both cases alike.
                mIPassedScheduleView.showError(1);
            }
        });
    }
}
