package com.netease.lbsservices.teacher.ui.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.LoginResult;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.UserInfoLocalData;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.UserResultData;
import com.netease.lbsservices.teacher.helper.util.DataUtil;
import com.netease.lbsservices.teacher.helper.util.MockCenterUtil;
import com.netease.lbsservices.teacher.helper.util.PassportUtil;
import com.netease.lbsservices.teacher.helper.util.UserInfoUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.PageRefresh;
import com.netease.mobidroid.DATracker;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import braralix.plugin.im.config.AuthPreferences;
import user.common.data.UserCache;
import user.common.log.DebugLog;

/**
 * Base of the login screen. Once the app server has taken a login, loginNIM logs the IM in with
 * the account and token the server handed out, keeps the login (the IM account and token for the
 * next start, the passport, the user info), marks the user logged in, tells the pages to refresh
 * and reports to onLoginDone.
 */
public abstract class LoginBaseActivity extends BaseFragmentActivity {

    /** The IM login under way, null when none is. */
    protected AbortableFuture<LoginInfo> loginRequest;

    /** Null or empty errorMsg means logged in. */
    public abstract void onLoginDone(String errorMsg);

    /** Called as the last step of a login, the IM login, starts. */
    public abstract void processStep();

    /**
     * @param response the app server's answer to the login (a LoginResult); its data is the user
     */
    protected void loginNIM(final String accid, final String token, final int id, final String response) {
        // processStep is told before the IM request goes out.
        processStep();
        // Kept so the screen can cancel the login. The failure paths clear it, but success leaves
        // it set.
        loginRequest = NIMClient.getService(AuthService.class).login(new LoginInfo(accid, token));
        loginRequest.setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                AuthPreferences.saveUserAccount(accid);
                AuthPreferences.saveUserToken(token);
                // UserCache gets the lowercased account, while the IM kit and the saved account
                // keep the original case.
                UserCache.setAccount(accid.toLowerCase());
                NimUIKit.setAccount(accid);
                // The whole server answer is kept as the passport; only its data object becomes
                // the user info.
                PassportUtil.savePassport(getFilesDir(), response);

                // The response must hold a data object. Without one, parsing throws inside this
                // callback before onLoginDone is reached.
                JSONObject data = JSON.parseObject(response).getJSONObject("data");
                UserInfoUtil.saveUserInfo(getFilesDir(), data.toJSONString());
                UserInfoLocalData userInfo = DataUtil.copyDataFromServer(data.toJavaObject(UserResultData.class));
                RunTimeDataManager.getInstance().saveLoginStatus(true, userInfo);
                // The tracker knows the user by the server's numeric id, not by the IM account.
                DATracker.getInstance().loginUser(String.valueOf(id));
                DebugLog.i("login_process", "nim login success");

                // Pages refresh before onLoginDone, so they already show the new name and avatar
                // when the screen reports success.
                EventBus.getDefault().post(new PageRefresh(userInfo.nickName, userInfo.avatarUrl));
                onLoginDone(null);
            }

            @Override
            public void onFailed(int code) {
                DebugLog.i("login_process", "nim login failed: " + code);
                // Cleared before reporting, so a retry started from onLoginDone begins a fresh
                // login.
                loginRequest = null;
                onLoginDone(getString(R.string.login_fail));
            }

            @Override
            public void onException(Throwable exception) {
                DebugLog.e(exception);
                loginRequest = null;
                onLoginDone(getString(R.string.login_fail));
            }
        });
    }

    /** The native mock's login: the answer comes from MockCenterUtil.USER_LOGIN_FILE. */
    protected void mockFile_UserLogin() {
        try (InputStream in = getAssets().open(MockCenterUtil.USER_LOGIN_FILE)) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // file as one token.
            String response = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            LoginResult result = JSON.parseObject(response, LoginResult.class);
            loginNIM(result.data.accid, result.data.nimToken, result.data.id, response);
        } catch (IOException e) {
            onLoginDone(getString(R.string.hlhk_login_error_self));
        }
    }
}
