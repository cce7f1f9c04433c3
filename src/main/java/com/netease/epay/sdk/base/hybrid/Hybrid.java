/*
 * Bridges JavaScript in a WebView to native handlers. A page passes a JSON string to call, which
 * is posted to the UI thread, parsed, and dispatched by its command name to a FinanceHandler class
 * registered in a static map. A new handler instance is created for every request. Handlers answer
 * through a JsCallback that evaluates the page's callback function with the reply JSON. An unknown
 * command is answered with code 404, while malformed JSON is only logged and gets no reply.
 */
package com.netease.epay.sdk.base.hybrid;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.netease.epay.sdk.base.hybrid.common.FinanceHandler;
import com.netease.epay.sdk.base.hybrid.common.FinanceRep;
import com.netease.epay.sdk.base.hybrid.common.JsConstant;
import com.netease.epay.sdk.base.hybrid.handle.GetDeviceInfoHandler;
import com.netease.epay.sdk.base.hybrid.handle.GetScreenshotHandler;
import com.netease.epay.sdk.base.hybrid.handle.OpenOuterAPPHandler;
import com.netease.epay.sdk.base.hybrid.handle.SetPageClosePromptHandler;
import com.netease.epay.sdk.base.hybrid.handle.SetWebviewOptionHandler;
import com.netease.epay.sdk.base.util.LogUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面与SDK的桥：页面调 window.epayJsBridge.call('{"command":..,"callbackId":..,"data":{..},"callback":"fn"}')，
 * 按命令交给注册的 FinanceHandler，结果以 fn({command, callbackId, code, data}) 交回页面
 */
public class Hybrid {
    public static final String JS_INTERFACE_NAME = "epayJsBridge";
    /**
     * Used when a request omits "callback", so the reply still reaches a page function.
     */
    private static final String DEFAULT_JS_CALLBACK = "epayJsBridgeCallback";
    // 页面调用了没有处理者的命令
    private static final int CODE_UNSUPPORTED = 404;
    /**
     * Maps each command name to a handler class and is shared by every Hybrid instance; storing a
     * class rather than an instance gives each request its own handler and its own command field.
     */
    private static final Map<String, Class<? extends FinanceHandler>> HANDLERS = new HashMap<>();

    static {
        addHandlerType(JsConstant.HYBRID_CMD_GET_DEVICEINFO, GetDeviceInfoHandler.class);
        addHandlerType(JsConstant.HYBRID_CMD_GET_SCREENSHOT_IMAGE, GetScreenshotHandler.class);
        addHandlerType(JsConstant.HYBRID_CMD_OPENOUTERAPP, OpenOuterAPPHandler.class);
        addHandlerType(JsConstant.HYBRID_CMD_SET_PAGE_CLOSE_PROMPT, SetPageClosePromptHandler.class);
        addHandlerType(JsConstant.HYBRID_CMD_SET_WEBVIEW_OPTION, SetWebviewOptionHandler.class);
    }

    private final WebView webView;
    private final Context context;

    public Hybrid(WebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    /**
     * Adds a handler class for a command, or replaces the existing one. The class needs an
     * accessible no-argument constructor, because handle creates it with newInstance.
     */
    public static void addHandlerType(String command, Class<? extends FinanceHandler> handlerClass) {
        HANDLERS.put(command, handlerClass);
    }

    /**
     * The WebView invokes this from JavaScript on a background thread. Posting the work makes
     * handle run on the UI thread, where evaluateJavascript and any view work must happen.
     */
    @JavascriptInterface
    public void call(final String request) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                handle(request);
            }
        });
    }

    private void handle(String request) {
        JSONObject json;
        try {
            // A request that is not a JSON object is logged and dropped. The page gets no
            // callback, because no callbackId could be read.
            json = new JSONObject(request);
        } catch (Exception e) {
            LogUtil.e("bad js request " + request, e);
            return;
        }
        // optString returns "" for a missing key, so a request without a command looks up "" and
        // gets the 404 reply, unless a handler is registered under an empty name.
        final String command = json.optString(JsConstant.COMMAND);
        final String callbackId = json.optString(JsConstant.CALLBACKID);
        final String jsFunction = json.optString(JsConstant.CALLBACK, DEFAULT_JS_CALLBACK);
        // Every reply echoes the request's callbackId so the page can match it to its request. For
        // example, callback "fn" with id "7" evaluates fn({...}) with callbackId "7" inside.
        JsCallback jsCallback = new JsCallback() {
            @Override
            public void confirm(FinanceRep rep) {
                webView.evaluateJavascript(jsFunction + "(" + rep.toJson(callbackId) + ")", null);
            }
        };
        Class<? extends FinanceHandler> handlerClass = HANDLERS.get(command);
        if (handlerClass == null) {
            // An unknown command is answered with code 404 and no data, rather than being ignored.
            jsCallback.confirm(FinanceRep.createRep(CODE_UNSUPPORTED, command));
            return;
        }
        try {
            // A fresh handler is created per request, and command is set before handle runs so
            // that createRep can tag replies with it. optJSONObject gives null when the request
            // has no "data" object.
            FinanceHandler handler = handlerClass.newInstance();
            handler.command = command;
            handler.handle(webView, context, json.optJSONObject(JsConstant.DATA), jsCallback);
        } catch (InstantiationException | IllegalAccessException e) {
            LogUtil.e("js handler " + command, e);
        }
    }
}
