// Stand-in for the object-storage (NOS) upload SDK, which is not served: the members NosUploadTools calls.
package com.netease.cloud.nos.android.core;

/** The outcome of one upload: the storage server's answer. */
public class CallRet {
    private final String response;

    public CallRet(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }
}
