/*
 * Failure that carries an HTTP status code and response body; the message contains only the code,
 * and the body is kept as given, not read here.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib.failure;

import okhttp3.ResponseBody;

/**
 * 包含Http状态的错误
 */

public class HttpFailure extends Failure {

    private int statusCode;
    private ResponseBody body;


    HttpFailure(int statusCode, ResponseBody body) {
        super("HttpFailure ---- statusCode: " + statusCode);
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getCode() {
        return statusCode;
    }

    public ResponseBody getBody() {
        return body;
    }
}
