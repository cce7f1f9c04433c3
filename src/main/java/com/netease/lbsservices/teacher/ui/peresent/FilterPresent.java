/*
 * Presenter for the course filter screen. It loads the filter tags for a course type and,
 * separately, the number of courses that match a chosen filter at a location. Each parsed reply
 * goes to the IFilterView given at construction. The two requests are independent and share no
 * state.
 */
package com.netease.lbsservices.teacher.ui.peresent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.filter.CourseFilterBean;
import com.netease.lbsservices.teacher.helper.present.entity.filter.FilterBean;
import com.netease.lbsservices.teacher.helper.present.entity.filtercount.FilterCountBean;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.ui.IView.IFilterView;

import java.util.ArrayList;

public class FilterPresent {

    private Context mContext;
    private IFilterView mIFilterView;

    public FilterPresent (Activity context, IFilterView filterView) {
        mContext = context;
        mIFilterView = filterView;
    }

    /**
     * A reply whose data is present goes to onTagsChange. A reply with no data and a failed
     * request both call onError, while an empty body makes no view call.
     */
    public void requestFilterTags(int courseType) {
        HttpClientHelper.requestFilterTags(courseType, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                if (!TextUtils.isEmpty(response)) {
                    FilterBean filterBean = JSON.parseObject(response, FilterBean.class);
                    if (filterBean != null && filterBean.data != null) {
                        mIFilterView.onTagsChange(filterBean);
                    }else {
                        mIFilterView.onError();
                    }
                }
            }

            @Override
            public void onFailure(String requestUrl, int statusCode, Throwable error, String response) {
                mIFilterView.onError();
            }
        });
    }

    public void requestCourseCount(int found, double longitude, double latitude, CourseFilterBean filterBean) {
        CourseFilterBean requestBean = new CourseFilterBean();
        requestBean.studentFilterForms = new ArrayList<>();
        // The grade id is read from the RunTimeDataManager singleton at call time, so it reflects
        // the grade option chosen when the count is requested.
        int gradeID = RunTimeDataManager.getInstance().getGradeOptionIndex();

        // The coordinates are sent as a two-element array, longitude first, then latitude.
        double[] location = new double[]{longitude, latitude};
        HttpClientHelper.requestCourseCount(gradeID, found, location, filterBean, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                if (!TextUtils.isEmpty(response)) {
                    FilterCountBean countBean = JSON.parseObject(response, FilterCountBean.class);
                    // The parsed count is passed on without a null check. An empty body and a
                    // failed request leave the view untouched.
                    mIFilterView.onClassSumChange(countBean);
                }
            }

            @Override
            public void onFailure(String requestUrl, int statusCode, Throwable error, String response) {

            }
        });
    }
}
