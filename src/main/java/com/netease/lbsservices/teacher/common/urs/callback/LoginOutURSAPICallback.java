/*
 * URS callback that ignores both success and error, so a request can be sent without reacting to
 * its outcome.
 */
package com.netease.lbsservices.teacher.common.urs.callback;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;

public class LoginOutURSAPICallback implements URSAPICallback {
    @Override
    public void onSuccess(URSAPI ursapi, Object result, Object tag) {

    }

    @Override
    public void onError(URSAPI ursapi, int errorType, int code, Object errorDescription, Object tag) {

    }
}
