/*
 * Signs the user out in one call: it starts the URS logout, clears WebView and OkHttp cookies,
 * resets runtime login state and the saved and in-memory IM account, and logs out analytics. It
 * then posts a page refresh event and finally deletes the passport file and logs out of the IM
 * service on a worker thread.
 */
package com.netease.lbsservices.teacher.ui;

import android.content.Context;
import android.webkit.CookieManager;

import com.netease.lbsservices.teacher.common.base.http.OkHttpClientUtils;
import com.netease.lbsservices.teacher.common.urs.UrsHelper;
import com.netease.lbsservices.teacher.common.urs.callback.LoginOutURSAPICallback;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.manager.ThreadPoolManager;
import com.netease.lbsservices.teacher.helper.util.PassportUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.PageRefresh;
import com.netease.mobidroid.DATracker;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import org.greenrobot.eventbus.EventBus;

import braralix.plugin.im.config.AuthPreferences;
import user.common.data.UserCache;

public class LoginOutHelper {

    //退出登录 个人信息相关
    public static void loginOutFunction(final Context contex) {
        UrsHelper.logout(new LoginOutURSAPICallback());
        //   清除个人信息
        //清除WebView 临时Cookie
        CookieManager.getInstance().removeAllCookie();
        //清除OkHttpClient 临时Cookie
        OkHttpClientUtils.clearCookie();
        //清除运行时数据 个人信息
        RunTimeDataManager.getInstance().saveLoginStatus(false, null);
        // The IM account goes too: the saved one, or the next start logs the IM in again with it,
        // and the one the modules read.
        AuthPreferences.saveUserAccount(null);
        AuthPreferences.saveUserToken(null);
        UserCache.setAccount(null);
        NimUIKit.setAccount(null);
        DATracker.getInstance().logoutUser();
        // This is posted after the in-memory state above is reset, so subscribers see logged-out
        // state, though the file deletion below may still be pending.
        EventBus.getDefault().post(new PageRefresh("", ""));
        // This task runs on the pool, so the method returns before it finishes; contex must stay
        // usable until then, because getFilesDir() is read inside the task.
        ThreadPoolManager.newInstance().addExecuteTask(new Runnable() {
            @Override
            public void run() {
                // 删除个人信息
                // 删除内部文件存储路径下的 passport
                PassportUtil.deletePassport(contex.getFilesDir());

                // The IM service logout runs after the passport file is deleted, within the same
                // task.
                NIMClient.getService(AuthService.class).logout();
            }
        });



    }


}
