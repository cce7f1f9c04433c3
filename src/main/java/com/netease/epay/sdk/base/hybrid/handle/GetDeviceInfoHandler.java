/*
 * Answers a page's device-info request at once, with no background work. It builds a JSON object
 * holding risk data, the SDK version, the Android API level and, when a context is given, the host
 * app's package name and version code. It puts that object into a response with code 0 and the
 * handler's command and confirms it. The msg argument is never read.
 */
package com.netease.epay.sdk.base.hybrid.handle;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.BaseMsg;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.common.FinanceRep;
import com.netease.epay.sdk.base.util.AppUtils;
import com.netease.epay.sdk.base.util.LogicUtil;

import org.json.JSONObject;

public class GetDeviceInfoHandler extends FinanceHandler<BaseMsg> {

    @Override
    protected void handleRequest(WebView view, Context ctx, BaseMsg msg, final JsCallback jsCallback) {
        FinanceRep financeRep = FinanceRep.createRep(0, command);
        JSONObject result = new JSONObject();
        // When no risk info is held, antiInfo is sent as an empty string, so the key is present
        // either way.
        if (BaseData.riskInfo != null) {
            LogicUtil.jsonPut(result, "antiInfo", BaseData.riskInfo.toString());
        } else {
            LogicUtil.jsonPut(result, "antiInfo", "");
        }
        // The android prefix is stripped from this literal, so the page receives 5.0.0.
        String sdkVersion = "android5.0.0";
        if (sdkVersion != null) {
            sdkVersion = sdkVersion.replace("android", "");
        }
        LogicUtil.jsonPut(result, "sdkVersion", sdkVersion);

        LogicUtil.jsonPut(result, "sysVersion",
                String.valueOf(Build.VERSION.SDK_INT));

        // Without a context, appId and appVersion are left out of the result.
        if (ctx != null) {
            LogicUtil.jsonPut(result, "appId", ctx.getPackageName());
            LogicUtil.jsonPut(result, "appVersion", AppUtils.getAppVersionCode(ctx.getPackageName(), ctx));
        }
        financeRep.result = result;
        jsCallback.confirm(financeRep);
    }

    @Override
    protected BaseMsg buildMsgFromJson(JSONObject json) {

        return null;
    }
}
