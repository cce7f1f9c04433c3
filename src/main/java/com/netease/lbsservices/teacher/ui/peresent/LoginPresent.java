/*
 * Presenter for the WeChat login screen. checkOauth sends the authorization code for a server
 * check and reports the reply to the ILoginView. requestWeChatInfo fetches the user profile for an
 * access token and open id. Both report a failed request through onError, and for both an empty
 * body makes no view call.
 */
package com.netease.lbsservices.teacher.ui.peresent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.present.entity.login.CheckOauthBean;
import com.netease.lbsservices.teacher.helper.present.entity.login.WeChatInfoBean;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.ui.IView.ILoginView;

public class LoginPresent {

    private Context mContext;
    private ILoginView mILoginView;

    public LoginPresent (Activity context, ILoginView loginView) {
        mContext = context;
        mILoginView = loginView;
    }

    public void checkOauth(String wxCode) {
        HttpClientHelper.checkOauthUser(wxCode, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                if (!TextUtils.isEmpty(response)) {
                    CheckOauthBean checkOauthBean = JSON.parseObject(response, CheckOauthBean.class);
                    // Only the data field of the parsed CheckOauthBean reaches the view, not the
                    // wrapper; the parse result is not checked for null.
                    mILoginView.onOauthCheck(checkOauthBean.data);
                }
            }

            @Override
            public void onFailure(String requestUrl, int statusCode, Throwable error, String response) {
                mILoginView.onError();
            }
        });
    }

    public void requestWeChatInfo(String access_token, String openid) {
        HttpClientHelper.requestWeChatInfo(access_token, openid, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                if (!TextUtils.isEmpty(response)) {
                    WeChatInfoBean weChatInfoBean = JSON.parseObject(response, WeChatInfoBean.class);
                    // Unlike checkOauth, the whole parsed bean is handed to the view.
                    mILoginView.onWeChatUserInfo(weChatInfoBean);
                }
            }

            @Override
            public void onFailure(String requestUrl, int statusCode, Throwable error, String response) {
                mILoginView.onError();
            }
        });
    }

}
