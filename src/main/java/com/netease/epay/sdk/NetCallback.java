/*
 * Base for network callbacks that only need a success handler. Arrival does nothing,
 * parseFailureBySelf answers false, and onUnhandledFail shows the response's retdesc as a toast.
 */
package com.netease.epay.sdk;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.base.network.INetCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.ToastUtil;

/**
 * 默认处理：失败时提示服务器返回的信息
 */
public abstract class NetCallback<T> implements INetCallback<T> {

    @Override
    public void onResponseArrived() {
    }

    @Override
    public abstract void success(FragmentActivity activity, T response);

    @Override
    public boolean parseFailureBySelf(NewBaseResponse response) {
        return false;
    }

    @Override
    public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
        ToastUtil.show(activity, response.retdesc);
    }
}
