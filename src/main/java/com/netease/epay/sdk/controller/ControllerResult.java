/*
 * Carries a controller's outcome back to its caller: a code and message, a success flag derived
 * from the code, and optionally an activity, extra JSON and an attached object.
 */
package com.netease.epay.sdk.controller;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.event.BaseEvent;

import org.json.JSONObject;

/**
 * 一个控制器交还给调用者的结果
 */
public class ControllerResult {
    public boolean isSuccess;
    public String code;
    public String msg;
    public JSONObject otherParams;
    public FragmentActivity activity;
    public Object obj;

    public ControllerResult(String code, String msg) {
        this.code = code;
        this.msg = msg;
        // Only the exact code "000000" counts as success, and a null code gives false.
        this.isSuccess = "000000".equals(code);
    }

    public ControllerResult(BaseEvent event) {
        this(event.code, event.msg);
        this.activity = event.activity;
    }
}
