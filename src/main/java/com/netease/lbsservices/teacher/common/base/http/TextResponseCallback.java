package com.netease.lbsservices.teacher.common.base.http;

/**
 * Answer of one request made through OkHttpClientUtils, delivered on the main thread:
 * onSuccess for a 2xx reply, onFailure for any other reply (with its body) or for a request that
 * got no reply (status 0, body null).
 */
public interface TextResponseCallback {

    /**
     * response is the body text, or null when the reply had none.
     */
    void onSuccess(String url, int statusCode, String response);

    void onFailure(String url, int statusCode, Throwable throwable, String response);
}
