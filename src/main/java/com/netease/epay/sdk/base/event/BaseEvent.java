/*
 * Carries a result code, a message and an optional activity. It can be built directly, from an
 * ErrorCode.CUSTOM_CODE, or from a server response's retcode and retdesc.
 */
package com.netease.epay.sdk.base.event;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.ErrorCode;

/**
 * 界面交给控制器的结果
 */
public class BaseEvent {
    public String code;
    public String msg;
    public FragmentActivity activity;

    public BaseEvent(String code, String msg, FragmentActivity activity) {
        this.code = code;
        this.msg = msg;
        this.activity = activity;
    }

    public BaseEvent(String code, String msg) {
        this(code, msg, null);
    }

    public BaseEvent(ErrorCode.CUSTOM_CODE customCode, FragmentActivity activity) {
        this(customCode.getCode(), customCode.getMsg(), activity);
    }

    public BaseEvent(ErrorCode.CUSTOM_CODE customCode) {
        this(customCode, null);
    }

    /**
     * Reads retcode and retdesc straight from response, so response must not be null.
     */
    public BaseEvent(NewBaseResponse response, FragmentActivity activity) {
        this(response.retcode, response.retdesc, activity);
    }

    /**
     * Only the exact string "000000" counts as success. Comparing from the literal side means a
     * null code returns false instead of throwing.
     */
    public boolean isSuccess() {
        return "000000".equals(code);
    }
}
