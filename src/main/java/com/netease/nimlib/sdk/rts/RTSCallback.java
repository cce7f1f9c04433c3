package com.netease.nimlib.sdk.rts;

/**
 * 数据传输用户回调
 */

public interface RTSCallback<T> {
    /**
     * 回调成功
     */
    public void onSuccess(T t);

    /**
     * 回调失败
     */
    public void onFailed(int code);

    /**
     * 异常回调
     */
    public void onException(Throwable throwable);
}
