/*
 * Refreshes the signed-in user's profile once when the presenter is built. It stores the profile
 * both in RunTimeDataManager and in a file under the app's files directory. Nothing happens for a
 * user who is not logged in, and failures leave the kept profile as it was.
 */
package com.netease.lbsservices.teacher.ui.peresent.tabPresent;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.UserResultData;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.DataUtil;
import com.netease.lbsservices.teacher.helper.util.UserInfoUtil;
import com.netease.lbsservices.teacher.ui.IView.IDefaultView;

/**
 * Keeps the "me" tab's user current: a logged-in user's profile is fetched again and kept for the
 * tab (and for the next start), which shows it when it comes back to the front.
 */
public class UserCenterPresent {
    private final Context mContext;

    public UserCenterPresent(Context context, IDefaultView view) {
        mContext = context;
        // The request is sent only for a logged-in user, so building the presenter while logged
        // out sends nothing.
        if (RunTimeDataManager.getInstance().isLogined()) {
            requestUserInfo();
        }
    }

    private void requestUserInfo() {
        HttpClientHelper.requestUserInfo(new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                JSONObject reply = TextUtils.isEmpty(response) ? null : JSON.parseObject(response);
                // A missing status reads as 0 through getIntValue, so an answer without a status
                // is dropped like any non-200 one.
                JSONObject data = reply == null || reply.getIntValue("status") != 200 ? null : reply.getJSONObject("data");
                // Login is checked again on return, so a logout during the request doesn't bring
                // the old profile back.
                if (data != null && RunTimeDataManager.getInstance().isLogined()) {
                    RunTimeDataManager.getInstance().setUserInfo(DataUtil.copyDataFromServer(data.toJavaObject(UserResultData.class)));
                    // The raw data JSON is saved, not the converted object, so the next start can
                    // rebuild the profile from the server's own fields.
                    UserInfoUtil.saveUserInfo(mContext.getFilesDir(), data.toJSONString());
                }
            }

            // A failed request changes nothing; the previously kept profile stays in use.
            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String response) {
            }
        });
    }
}
