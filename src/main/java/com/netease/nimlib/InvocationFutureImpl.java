/*
 * Pairs a result with its callback. complete and setCallback each store their part and call
 * deliver. Once both are present, deliver posts one runnable to the main thread, whichever part
 * arrived first; for example, success(x) followed by setCallback(cb) posts at setCallback. An
 * abort before that runnable starts means no callback is made.
 */
package com.netease.nimlib;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;

/**
 * The result of a service call, handed to the callback on the main thread once both are there.
 */
public class InvocationFutureImpl<T> implements AbortableFuture<T> {
    private RequestCallback<T> callback;
    private boolean done, posted, finished, aborted;
    private int code;
    private T result;

    public static <T> InvocationFutureImpl<T> success(T result) {
        InvocationFutureImpl<T> future = new InvocationFutureImpl<>();
        future.complete(ResponseCode.RES_SUCCESS, result);
        return future;
    }

    public static <T> InvocationFutureImpl<T> failure(int code) {
        InvocationFutureImpl<T> future = new InvocationFutureImpl<>();
        future.complete(code, null);
        return future;
    }

    /** RES_SUCCESS is a success with result, any other a failure with that code. */
    public synchronized void complete(int code, T result) {
        this.code = code;
        this.result = result;
        done = true;
        deliver();
    }

    @Override
    public synchronized void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
        deliver();
    }

    @Override
    public synchronized boolean abort() {
        aborted = true;
        // True if the callback has not started yet; once finished is set, abort can no longer stop
        // onSuccess or onFailed.
        return !finished;
    }

    /** Completed or aborted. */
    public synchronized boolean isSettled() {
        return done || aborted;
    }

    private void deliver() {
        // The posted flag keeps a later complete or setCallback from posting again. The runnable
        // reads code and result when it runs, not when it was posted.
        if (!done || callback == null || posted) {
            return;
        }
        posted = true;
        final RequestCallback<T> target = callback;
        NimCore.post(new Runnable() {
            @Override
            public void run() {
                synchronized (InvocationFutureImpl.this) {
                    if (aborted) {
                        return;
                    }
                    finished = true;
                }
                // Only RES_SUCCESS counts as success; any other code, including one given to
                // failure, goes to onFailed.
                if (code == ResponseCode.RES_SUCCESS) {
                    target.onSuccess(result);
                } else {
                    target.onFailed(code);
                }
            }
        });
    }
}
