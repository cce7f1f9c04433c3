/*
 * Base for async HTTP callbacks. It captures the SDK context once, when it is constructed.
 * Successes are ignored and errors are logged through Trace, so a subclass overrides only the
 * outcome it cares about.
 */
package com.netease.loginapi;

import android.content.Context;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.util.Trace;

public abstract class BaseCallback implements AsyncHttpComms.AsyncCommsCallback {

    private Context context = null;

    /**
     * Reads the context from the SdkManager singleton, so SdkManager must already hold one when a
     * callback is built. The field is set only here.
     */
    public BaseCallback() {
        context = SdkManager.getInstance().getContext();
    }

    protected Context getContext(){
        return context;
    }


    @Override
    public void onSuccess(Object result, URSHttp.AsyncCommsBuilder builder, int code, Object tag) {
    }


    @Override
    public void onError(URSException e, URSHttp.AsyncCommsBuilder builder, int what, Object tag) {
        Trace.p(getClass(), "Error:%s", e);
    }
}
