/*
 * Starts activities from a given activity: gotoServePact opens WebViewActivity with the url, title
 * and isNeedTitle extras it reads, and go2Activity starts any target class, copying extras only
 * when a bundle is given.
 */
package com.netease.epay.sdk.base.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.epay.sdk.base.ui.WebViewActivity;

public class JumpUtil {

    /**
     * 打开协议页面
     */
    public static void gotoServePact(Activity activity, String title, String url, boolean isNeedTitle) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isNeedTitle", isNeedTitle);
        activity.startActivity(intent);
    }

    public static void go2Activity(Activity activity, Class<?> target, Bundle extras) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivity(intent);
    }
}
