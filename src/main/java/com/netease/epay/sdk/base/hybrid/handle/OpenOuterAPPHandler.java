/*
 * Opens another app for the page. If the named package is installed and an open URL is given, that
 * URL is used; otherwise a non-empty backup URL is used. The chosen URL is launched with a view
 * intent only when some activity can handle it. The page is confirmed with code 0 whether or not
 * anything was launched.
 */
package com.netease.epay.sdk.base.hybrid.handle;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.msg.OpenOuterAPPMsg;
import com.netease.epay.sdk.base.util.AppUtils;

import org.json.JSONObject;

/**
 * @description:打开外部APP
 */

public class OpenOuterAPPHandler extends FinanceHandler<OpenOuterAPPMsg> {

    @Override
    protected void handleRequest(WebView view, Context ctx, OpenOuterAPPMsg msg, JsCallback jsCallback) {

        // Stays null when neither URL applies, for example when the app is missing and the backup
        // URL is empty, so nothing is started.
        String url = null;
        if (AppUtils.isPackageInstalled(msg.packageName, ctx) && !TextUtils.isEmpty(msg.openURL)) {
            //当前为Epay App且打开epay163链接时,先退出当前业务
            if (AppUtils.isEpayApp(ctx) && msg.openURL.startsWith("epay163")) {
                BaseData.callExit("-100", "用户手动退出该业务");
            }
            url = msg.openURL;
        } else if (!TextUtils.isEmpty(msg.backupURL)) {
            url = msg.backupURL;
        }
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Checking resolveActivity first avoids an ActivityNotFoundException when no installed
            // app handles the URL.
            if (intent.resolveActivity(ctx.getPackageManager()) != null) {
                ctx.startActivity(intent);
            }
        }
        jsCallback.confirm(createRep(0, null));
    }

    @Override
    protected OpenOuterAPPMsg buildMsgFromJson(JSONObject json) {

        return new OpenOuterAPPMsg(json);
    }
}
