/*
 * Gates every business flow on having credentials from init. guard either reports NOT_INIT to the
 * host callback and stops, or it resets shared state and registers the callback with ExitUtil. It
 * then parks the start callback in a static field and opens PwdGuardActivity, which takes the
 * callback back and runs it. The callback must be parked before the activity launches, and only
 * one can be pending at a time.
 */
package com.netease.epay.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.netease.epay.sdk.ExitUtil;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.event.EpayEvent;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;

/**
 * 每个对外业务的入口：确认已用用户凭证初始化，登记宿主回调，再在SDK自己的界面里开始业务
 */
public class PwdGuard {
    /**
     * This is a single slot: a second guard call made before the activity takes it overwrites the
     * first.
     */
    private static ControllerCallback pending;

    /**
     * 初始化时给出的用户凭证，未初始化时为 null
     */
    public static String token() {
        UserCredentialsInternal credentials = BaseData.userCredentials;
        if (credentials == null || credentials.loginType == null) {
            return null;
        }
        // TOKEN gives loginToken, COOKIE gives cookie, and any other type gives outerAccountId.
        switch (credentials.loginType) {
            case TOKEN:
                return credentials.loginToken;
            case COOKIE:
                return credentials.cookie;
            default:
                return credentials.outerAccountId;
        }
    }

    /**
     * 同 token()，并记下宿主App的版本
     */
    public static String token(Context context) {
        // A null context skips recording the version but still returns the token.
        if (context != null) {
            BaseData.appVersionFromSelf = AppUtils.getAppVersionCode(context.getPackageName(), context);
        }
        return token();
    }

    /**
     * @param newFlow 清掉上一个业务残留的控制器
     */
    public static void guard(Context context, EpayCallBack callBack, String token, int bizType,
                             ControllerCallback start, boolean newFlow) {
        // A null or empty token stops here: nothing else changes and no screen opens, and without
        // a callBack the failure goes unreported.
        if (TextUtils.isEmpty(token)) {
            EpayEvent event = new EpayEvent();
            event.biztype = bizType;
            event.code = ErrorCode.CUSTOM_CODE.NOT_INIT.getCode();
            event.desp = ErrorCode.CUSTOM_CODE.NOT_INIT.getMsg();
            if (callBack != null) {
                callBack.result(event);
            }
            return;
        }
        if (newFlow) {
            ControllerRouter.clearAllControllers();
        }
        CoreData.bizType = bizType;
        ExitUtil.registerCallBack(bizType, callBack);
        DATrackUtil.init(context);
        // CookieInterceptor shares the WebView's cookies with the SDK's requests
        CookieSyncManager.createInstance(context.getApplicationContext());
        pending = start;
        Intent intent = new Intent(context, PwdGuardActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static ControllerCallback takePending() {
        // Take-and-clear, so the start callback runs at most once even if the activity is created
        // again.
        ControllerCallback start = pending;
        pending = null;
        return start;
    }
}
