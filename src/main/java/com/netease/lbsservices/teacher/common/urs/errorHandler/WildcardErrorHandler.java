/*
 * URS error handler for type value 7 that claims an error only when it comes from the SDK_INIT
 * request.
 */
package com.netease.lbsservices.teacher.common.urs.errorHandler;

import android.content.Context;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSErrorHandler;

public class WildcardErrorHandler implements URSErrorHandler
{

    @Override
    public int getErrorType()
    {
        return 7;
    }

    @Override
    public boolean handle(Context appContext, URSAPI api, int requestErrorType, int requestErrorCode, Object requestErrorDetails)
    {
        // Errors from any other request return false and are left to other handling.
        return api == URSAPI.SDK_INIT;
    }

}
