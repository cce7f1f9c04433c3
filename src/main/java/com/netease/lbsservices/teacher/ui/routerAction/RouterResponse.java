package com.netease.lbsservices.teacher.ui.routerAction;

import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;

import user.common.router.RouterCallback;

/**
 * Hands a server's answer to a router request's callback (when it has one): the body on success,
 * the status and body on failure.
 */
class RouterResponse implements TextResponseCallback {

    /**
     * May be null, as it is for the synchronous invoke; answers are then dropped.
     */
    private final RouterCallback callback;

    RouterResponse(RouterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String url, int statusCode, String response) {
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void onFailure(String url, int statusCode, Throwable throwable, String response) {
        if (callback != null) {
            // Only the status and body go on; the url and throwable are not passed.
            callback.onFailed(statusCode, response);
        }
    }
}
