/*
 * Template for one page command: handle turns the raw data into a typed message with
 * buildMsgFromJson, then passes it to handleRequest, which answers through the JsCallback. Hybrid
 * sets command before it calls handle.
 */
package com.netease.epay.sdk.base.hybrid.common;

import android.content.Context;
import android.webkit.WebView;

import com.netease.epay.sdk.base.hybrid.JsCallback;

import org.json.JSONObject;

/**
 * 一条页面命令的处理者，由 Hybrid 按命令名创建
 */
public abstract class FinanceHandler<T extends BaseMsg> {
    public String command;

    public void handle(WebView view, Context context, JSONObject data, JsCallback jsCallback) {
        handleRequest(view, context, buildMsgFromJson(data), jsCallback);
    }

    protected abstract void handleRequest(WebView view, Context ctx, T msg, JsCallback jsCallback);

    /**
     * Receives null when the request carried no data object, so implementations must cope with it.
     */
    protected abstract T buildMsgFromJson(JSONObject json);

    /**
     * Builds a reply with the given code, tagged with this handler's command; command must already
     * be set, otherwise the reply carries a null command.
     */
    protected FinanceRep createRep(int code, JSONObject result) {
        FinanceRep rep = FinanceRep.createRep(code, command);
        rep.result = result;
        return rep;
    }
}
