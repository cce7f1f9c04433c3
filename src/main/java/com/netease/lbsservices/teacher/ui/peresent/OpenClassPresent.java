/*
 * Presenter for the paged open-class list. It puts the IOpenClassView into its loading state,
 * requests one page filtered by the grade option stored in RunTimeDataManager, and passes a parsed
 * page to the view.
 */
package com.netease.lbsservices.teacher.ui.peresent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.openClass.OpenClassBean;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.ui.IView.IOpenClassView;

public class OpenClassPresent {

    private IOpenClassView mIOpenClass;
    private Context mContext;

    public OpenClassPresent (Activity context, IOpenClassView orderView) {
        mIOpenClass = orderView;
        mContext = context;
    }

    /**
     * refreshFlag goes to both beforeLoading and afterLoading, so the view can tell a refresh from
     * loading a further page.
     */
    public void requestOpenClassList(int mPageIndex, final boolean refreshFlag) {
        mIOpenClass.beforeLoading(refreshFlag);
        // subjectId is taken from the grade option index at call time.
        int subjectId = RunTimeDataManager.getInstance().getGradeOptionIndex();
        HttpClientHelper.requestOpenClassList(mPageIndex, subjectId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                if (!TextUtils.isEmpty(response)) {
                    OpenClassBean openClassBean = JSON.parseObject(response, OpenClassBean.class);
                    // A page is delivered only when it parses and has data, and afterLoading then
                    // closes the load. An empty body, missing data or a failed request all call
                    // showError(1) instead.
                    if (openClassBean != null && openClassBean.data != null) {
                        mIOpenClass.onDataChanged(openClassBean);
                        mIOpenClass.afterLoading(refreshFlag);
                        return;
                    }
                }
                mIOpenClass.showError(1);
            }

            @Override
            public void onFailure(String requestUrl, int statusCode, Throwable error, String response) {
                mIOpenClass.showError(1);
            }
        });
    }
}
