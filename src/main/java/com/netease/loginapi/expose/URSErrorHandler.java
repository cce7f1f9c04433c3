// SKELETON(#7): compile-only; issue #7 writes the real class.
package com.netease.loginapi.expose;

import android.content.Context;

public interface URSErrorHandler {
    int getErrorType();

    boolean handle(Context appContext, URSAPI api, int requestErrorType, int requestErrorCode, Object requestErrorDetails);
}
