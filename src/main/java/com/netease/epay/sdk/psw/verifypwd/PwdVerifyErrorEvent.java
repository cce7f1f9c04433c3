/*
 * Event reporting a failed or abandoned password verification. It is built from either a code plus
 * description or a predefined custom error code, and carries a public handled flag.
 */
package com.netease.epay.sdk.psw.verifypwd;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.util.ErrorCode;

public class PwdVerifyErrorEvent extends BaseEvent {

    public boolean handled;

    public PwdVerifyErrorEvent(String code, String desc, FragmentActivity act) {
        super(code, desc, act);
    }

    public PwdVerifyErrorEvent(ErrorCode.CUSTOM_CODE customCode, FragmentActivity act) {
        super(customCode, act);
    }
}
