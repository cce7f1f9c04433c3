/*
 * URS error handler bound to the type value from getErrorType; it reports every such error as
 * handled and takes no action on it.
 */
package com.netease.lbsservices.teacher.common.urs.errorHandler;

import android.content.Context;

import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSErrorHandler;

public class RuntimeErrorHandler implements URSErrorHandler
{

    @Override
    public int getErrorType()
    {
        return 536870912;
    }

    @Override
    public boolean handle(Context appContext, URSAPI api, int requestErrorType, int requestErrorCode, Object requestErrorDetails)
    {
        // Returns true whatever the error code or details.
        return true;
    }

}
