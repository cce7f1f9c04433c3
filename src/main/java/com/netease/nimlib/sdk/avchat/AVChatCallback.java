/*
 * Three-way asynchronous result: a success value, a numeric failure code or a thrown exception.
 */
package com.netease.nimlib.sdk.avchat;

/**
 * 音视频接口的异步回调
 */
public interface AVChatCallback<T> {
    void onSuccess(T t);

    void onFailed(int code);

    void onException(Throwable exception);
}
