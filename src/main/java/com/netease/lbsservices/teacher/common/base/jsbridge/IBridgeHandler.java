package com.netease.lbsservices.teacher.common.base.jsbridge;

/**
 * A native handler that a web page calls by name through BridgeWebView; it may answer through
 * the function.
 */
public interface IBridgeHandler {
    /**
     * Runs on the main thread. The function may be kept and called later.
     */
    void handler(String data, CallBackFunction function);
}
