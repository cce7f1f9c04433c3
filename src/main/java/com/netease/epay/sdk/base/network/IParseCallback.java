/*
 * Callback contract for handling a network result. Both methods get the activity, the OkHttp
 * request, non-null request params and a non-null INetCallback.
 */
package com.netease.epay.sdk.base.network;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import okhttp3.Request;

import org.json.JSONObject;

public interface IParseCallback {


   <T> void parse(FragmentActivity activity, NewBaseResponse<T> response, Request request,@NonNull JSONObject reqParams,
              @NonNull final INetCallback<T> callback);

    /**
     * Uses raw types, unlike parse, and also receives the Exception that caused the failure.
     */
    void parseFailure(FragmentActivity activity, NewBaseResponse response, Request request,@NonNull JSONObject reqParams,
                  @NonNull final INetCallback callback, Exception e);
}
