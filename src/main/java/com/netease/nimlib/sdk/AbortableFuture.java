package com.netease.nimlib.sdk;

/**
 * 可中止的异步调用：中止后回调不再被调用
 */
public interface AbortableFuture<T> extends InvocationFuture<T> {
    /**
     * @return 结果尚未送出时为 true
     */
    boolean abort();
}
