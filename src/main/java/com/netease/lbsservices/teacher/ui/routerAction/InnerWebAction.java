package com.netease.lbsservices.teacher.ui.routerAction;

import android.app.Activity;
import android.content.Context;

import com.netease.lbsservices.teacher.helper.util.IntentUtils;

import java.util.Map;

import user.common.router.RouterAction;

/**
 * Opens data "url" in the app's web page; without an activity to open it from, in the browser.
 */
public class InnerWebAction extends RouterAction {

    @Override
    public Object invoke(Context context, Map<String, String> data) {
        String url = data.get("url");
        // The inner web page is started from an Activity only. Application or service contexts go
        // to the browser instead, and a null url is passed on as it is.
        if (context instanceof Activity) {
            IntentUtils.startInnerWebView((Activity) context, url, null);
        } else {
            IntentUtils.startWebView(context, url);
        }
        return null;
    }
}
