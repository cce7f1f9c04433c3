/*
 * A request callback base for the face flow. It funnels unhandled failures into one method that
 * subclasses can override, which by default shows the server's retdesc as a toast.
 */
package com.netease.epay.sdk.face.util;

import android.support.v4.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.ToastUtil;

/**
 * 人脸流程的请求回调：失败都交给 onRequestFailed，默认提示服务器的信息
 */
public abstract class FaceRequestCallback<T> extends NetCallback<T> {

    @Override
    public void onUnhandledFail(FragmentActivity activity, NewBaseResponse response) {
        // Subclasses override onRequestFailed to replace the toast.
        onRequestFailed(response, activity);
    }

    public void onRequestFailed(NewBaseResponse response, FragmentActivity activity) {
        ToastUtil.show(activity, response.retdesc);
    }
}
