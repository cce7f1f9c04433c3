/*
 * Lets the page set a close prompt. When the view is a BaseWebView, it passes the title and
 * whether status equals 1. The page is confirmed with code 0 either way.
 */
package com.netease.epay.sdk.base.hybrid.handle;

import android.content.Context;
import android.webkit.WebView;

import com.netease.epay.sdk.base.hybrid.JsCallback;
import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.msg.SetPageClosePromptMsg;
import com.netease.epay.sdk.base.view.BaseWebView;

import org.json.JSONObject;

public class SetPageClosePromptHandler extends FinanceHandler<SetPageClosePromptMsg> {

    @Override
    protected void handleRequest(WebView view, Context ctx, SetPageClosePromptMsg msg, JsCallback jsCallback) {

        // Any status other than 1, such as 0 or 2, passes false.
        if(view != null && view instanceof BaseWebView){
            ((BaseWebView) view).setPageClosePrompt(msg.status==1,msg.title);
        }
        jsCallback.confirm(createRep(0,null));
    }

    @Override
    protected SetPageClosePromptMsg buildMsgFromJson(JSONObject json) {
        return new SetPageClosePromptMsg(json);
    }
}
