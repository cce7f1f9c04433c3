/*
 * Called on the main thread: onResponseArrived first, then either success, or parseFailureBySelf
 * followed by onUnhandledFail when it returns false.
 */
package com.netease.epay.sdk.base.network;

import android.support.v4.app.FragmentActivity;

/**
 * 请求结果的回调
 */
public interface INetCallback<T> {
    void onResponseArrived();

    void success(FragmentActivity activity, T response);

    /**
     * @return true 时失败已自行处理，不再走默认处理
     */
    boolean parseFailureBySelf(NewBaseResponse response);

    void onUnhandledFail(FragmentActivity activity, NewBaseResponse response);
}
