package com.netease.loginapi.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SDK's requests to the sign-in server: a form POST, answered with the envelope
 * {status, message, data}; status 200 is success.
 */
public class URSHttp {

    public static AsyncCommsBuilder async(AsyncHttpComms.AsyncCommsCallback callback) {
        return new AsyncCommsBuilder(callback);
    }

    public static class AsyncCommsBuilder {
        final AsyncHttpComms.AsyncCommsCallback callback;
        /**
         * Insertion order is kept, so the form lists the fields in the order param was called.
         */
        final Map<String, String> params = new LinkedHashMap<>();
        Object tag;

        AsyncCommsBuilder(AsyncHttpComms.AsyncCommsCallback callback) {
            this.callback = callback;
        }

        /** A null value leaves the field out. */
        public AsyncCommsBuilder param(String name, String value) {
            // Skipping null here means the form encoder never sees a null value.
            if (value != null) {
                params.put(name, value);
            }
            return this;
        }

        public AsyncCommsBuilder tag(Object tag) {
            // Passed back unchanged to the callback with the answer.
            this.tag = tag;
            return this;
        }

        public void post(String url) {
            // Returns at once; the answer arrives later on the main thread.
            AsyncHttpComms.post(url, this);
        }
    }
}
