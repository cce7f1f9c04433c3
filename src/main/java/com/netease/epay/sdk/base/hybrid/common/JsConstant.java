/*
 * Holds the string keys used in JS bridge messages and the command names a web page may send to
 * the webview. Each constant is only a literal, so changing a value changes the name that page
 * scripts must send or read.
 */
package com.netease.epay.sdk.base.hybrid.common;

public class JsConstant {
    /**
     * JsBridge相关
     */
    public static final String COMMAND = "command";
    public static final String CALLBACKID = "callbackId";
    public static final String MSG = "msg";
    public static final String DATA = "data";
    public static final String CONTEXT = "context";
    /**
     * The version key is the single letter v, so page messages must use exactly that key.
     */
    public static final String VERSION = "v";
    public static final String CALLBACK = "callback";

    /**
     * webview 上可用的通用命令 for js
     */
    // 设置webview 上的操作按钮及返回键
    public static final String HYBRID_CMD_SET_WEBVIEW_OPTION = "setWebViewOption";
    // 设置页面关闭提示
    public static final String HYBRID_CMD_SET_PAGE_CLOSE_PROMPT = "setPageClosePrompt";
    // 设置copy 文本到剪切板
    public static final String HYBRID_CMD_SETCLIPBOARD = "setClipboard";
    // 获取截图的base64编码
    public static final String HYBRID_CMD_GET_SCREENSHOT_IMAGE = "getScreenshotImage";
    // 支付结果通知
    public static final String HYBRID_CMD_PAYRESULT="payResult";
    //网银支付结果通知
    public static final String HYBRID_CMD_CYBERBANKPAYRESULT="cyberBankPayResult";
    //组合支付结果通知
    public static final String HYBRID_CMD_COMBINEPAYRESULT="combinedOrderPayResult";
    //打开外部APP
    public static final String HYBRID_CMD_OPENOUTERAPP = "openOuterAPP";

    /**
     * Like the other commands, this name must match the page's command string exactly, including
     * case.
     */
    public static final String HYBRID_CMD_SHOWTOAST = "showToast";
    //获取设备信息
    public static final String HYBRID_CMD_GET_DEVICEINFO = "getDeviceInfo";

    //调起Epay App
    public static final String HYBRID_CMD_OPENEPAYAPP = "openEpayApp";

}
