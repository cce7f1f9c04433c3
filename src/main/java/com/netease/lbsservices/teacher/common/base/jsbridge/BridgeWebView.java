package com.netease.lbsservices.teacher.common.base.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose pages call the app's handlers by name:
 * {@code jsBridge.callHandler(name, data, callbackId)}. The handler runs on the main thread; what it
 * answers goes back to the page as {@code jsBridgeAnswer(callbackId, answer)}, when the page
 * defines that function.
 */
public class BridgeWebView extends WebView {

    public static final String BRIDGE_NAME = "jsBridge";
    public static final String ANSWER_FUNCTION = "jsBridgeAnswer";

    /**
     * Read on the main thread, inside the runnable callHandler posts.
     */
    private final Map<String, IBridgeHandler> mHandlers = new HashMap<>();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // Only Bridge methods marked @JavascriptInterface are reachable from the page.
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    public void registerHandler(String name, IBridgeHandler handler) {
        mHandlers.put(name, handler);
    }

    private void answer(final String callbackId, final String data) {
        // Posted so that evaluateJavascript runs on the main thread.
        post(new Runnable() {
            @Override
            public void run() {
                // JSONObject.quote turns both values into JS string literals, so quotes or line
                // breaks in the answer keep the script whole. The window check skips pages without
                // the answer function.
                evaluateJavascript("window." + ANSWER_FUNCTION + " && window." + ANSWER_FUNCTION + "("
                        + JSONObject.quote(callbackId) + "," + JSONObject.quote(data) + ")", null);
            }
        });
    }

    /**
     * What the page sees as jsBridge; its calls come on a thread of the WebView's own.
     */
    public class Bridge {

        @JavascriptInterface
        public void callHandler(final String name, final String data, final String callbackId) {
            // Moves the call off the WebView's thread onto the main thread, where the handlers
            // run.
            post(new Runnable() {
                @Override
                public void run() {
                    IBridgeHandler handler = mHandlers.get(name);
                    // An unknown name is ignored, and the page gets no answer.
                    if (handler != null) {
                        handler.handler(data, new CallBackFunction() {
                            @Override
                            public void onCallBack(String answer) {
                                answer(callbackId, answer);
                            }
                        });
                    }
                }
            });
        }
    }
}
