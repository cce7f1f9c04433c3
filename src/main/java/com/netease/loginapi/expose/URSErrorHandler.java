package com.netease.loginapi.expose;

import android.content.Context;

/**
 * A global handler for the errors of one type (URSdk.addGlobalErrorHandler). It sees an error
 * before the call's callback; returning true means handled, and the callback is not told.
 */
public interface URSErrorHandler {
    int getErrorType();

    /**
     * Returning false lets the same error go on to the call's own callback.
     */
    boolean handle(Context appContext, URSAPI api, int requestErrorType, int requestErrorCode, Object requestErrorDetails);
}
