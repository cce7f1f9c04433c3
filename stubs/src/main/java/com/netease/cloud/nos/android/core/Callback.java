// Stand-in for the object-storage (NOS) upload SDK, which is not served: the members NosUploadTools calls.
package com.netease.cloud.nos.android.core;

/** Upload progress and outcome, told on the main thread. */
public interface Callback {
    void onUploadContextCreate(Object fileParam, String oldUploadContext, String newUploadContext);

    void onProcess(Object fileParam, long current, long total);

    void onSuccess(CallRet ret);

    void onFailure(CallRet ret);

    void onCanceled(CallRet ret);
}
