// SKELETON(#7): compile-only; issue #7 writes the real class.
package com.netease.loginapi.expose;

public interface URSAPICallback {
    void onSuccess(URSAPI api, Object result, Object tag);

    void onError(URSAPI api, int errorType, int code, Object errorDescription, Object tag);
}
