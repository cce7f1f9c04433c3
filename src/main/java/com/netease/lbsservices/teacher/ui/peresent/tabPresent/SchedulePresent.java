/*
 * Sends the schedule tab's two requests and turns each answer into view calls or toasts. A page
 * request opens with beforeLoading. It then ends in onDataChanged plus afterLoading, or in one of
 * two error kinds. A nickname change stores the new name locally and resumes the waiting class
 * entry through the holder, but only when the server accepts it.
 */
package com.netease.lbsservices.teacher.ui.peresent.tabPresent;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.common.widget.ErrorView;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.ScheduleBean;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.ui.IView.IScheduleView;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.SimpleDataResponse;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.DynamicScheduleItemDelegate.CallBackHolder;

/**
 * Feeds the schedule tab: the student's coming classes page by page, and the new nickname that
 * must replace a masked one before a class can be entered.
 */
public class SchedulePresent {
    private final Context mContext;
    private final IScheduleView mScheduleView;

    public SchedulePresent(Context context, IScheduleView view) {
        mContext = context;
        mScheduleView = view;
    }

    /** A page of classes; a full refresh starts the list again. */
    public void requestBookingList(int pageIndex, final boolean refresh) {
        // The loading state starts before the request, so the view sees the matching refresh flag
        // in afterLoading.
        mScheduleView.beforeLoading(refresh);
        HttpClientHelper.requestBookingList(pageIndex, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                // An empty body counts as no bean and becomes a common error, the same as a bean
                // whose status is not 200.
                ScheduleBean bean = TextUtils.isEmpty(response) ? null : JSON.parseObject(response, ScheduleBean.class);
                if (bean == null || bean.status != 200) {
                    mScheduleView.showError(ErrorView.COMMON_ERROR);
                    return;
                }
                // Data goes to the view before afterLoading, so the list is filled by the time
                // loading ends.
                mScheduleView.onDataChanged(bean);
                mScheduleView.afterLoading(refresh);
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String response) {
                // A transport failure gets the network error type, which lets the view tell it
                // apart from a bad server answer.
                mScheduleView.showError(ErrorView.TYPE_NETWORK_ERROR);
            }
        });
    }

    /** Saves the nickname; once the server took it, the class entry waiting in the holder goes on. */
    public void requestModifyUserName(final String name, final CallBackHolder holder) {
        HttpClientHelper.requestModifyNickName(name, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                SimpleDataResponse reply = TextUtils.isEmpty(response) ? null : JSON.parseObject(response, SimpleDataResponse.class);
                // Only status 200 counts as accepted; any other status toasts the server's own
                // message.
                if (reply != null && reply.status == 200) {
                    // The name is stored before the holder resumes, so the class entry it
                    // continues already sees the new nickname.
                    RunTimeDataManager.getInstance().setUserNickName(name);
                    holder.onCallBack();
                } else {
                    // A missing or unparsable reply shows the fixed failure text, because there is
                    // no server message to show.
                    Toast.makeText(mContext, reply == null ? "修改失败" : reply.message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String response) {
                // On failure the holder is never called, so the waiting class entry does not go
                // on.
                Toast.makeText(mContext, "修改失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
