// SKELETON(#7): compile-only; issue #7 writes the real class.
package com.netease.loginapi.http;

import com.netease.loginapi.expose.URSException;

public class AsyncHttpComms {
    public interface AsyncCommsCallback {
        void onSuccess(Object result, URSHttp.AsyncCommsBuilder builder, int code, Object tag);

        void onError(URSException e, URSHttp.AsyncCommsBuilder builder, int what, Object tag);
    }
}
