package com.netease.lbsservices.teacher.common.base.jsbridge;

/**
 * Carries a handler's answer back to the web page that called it.
 */
public interface CallBackFunction {
    /**
     * May be called from any thread; the answer is posted to the main thread.
     */
    void onCallBack(String data);
}
