/*
 * Event carrying a password string and the SDK activity; the base event gets null code and
 * description.
 */
package com.netease.epay.sdk.psw.setpwd;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.SdkActivity;

public class PwdSetEvent extends BaseEvent {
    public String password;

    public PwdSetEvent(String password, SdkActivity activity) {
        super(null, null, activity);
        this.password = password;
    }
}
