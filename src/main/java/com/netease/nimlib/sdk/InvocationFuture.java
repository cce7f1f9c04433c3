/*
 * Callback-based result of an asynchronous call; the result goes to whatever callback has been
 * set.
 */
package com.netease.nimlib.sdk;

/**
 * 一次异步调用的结果，结果到达后交给设置的回调
 */
public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
