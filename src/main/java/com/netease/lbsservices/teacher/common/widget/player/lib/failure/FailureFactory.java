/*
 * Central place that builds each kind of failure, setting what the package-private constructors
 * leave out: the cancelled flag, the HTTP status and body, or the player failure type.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib.failure;

import okhttp3.ResponseBody;

/**
 * 用来生成失败
 */

public class FailureFactory {
    public static Failure createCancelledFailure() {
        Failure failure = new Failure("This action has been cancelled");
        // isCancelled is true only for failures built here.
        failure.causedByCancel();
        return failure;
    }

    public static Failure createDecorFailure(Throwable throwable) {
        return new Failure(throwable);
    }

    public static HttpFailure createHttpFailure(int statusCode, ResponseBody body) {
        return new HttpFailure(statusCode, body);
    }

    public static PlayerFailure createPlayerFailure(@PlayerFailure.Type int type, String message) {
        PlayerFailure failure = new PlayerFailure(message);
        failure.setType(type);
        return failure;
    }

}
