// Stand-in for the object-storage (NOS) upload SDK, which is not served: the members NosUploadTools calls.
package com.netease.cloud.nos.android.core;

/** A running upload. */
public class UploadTaskExecutor {
    /**
     * Offers no cancel, unlike the SDK's executor.
     */
    final Thread thread;

    UploadTaskExecutor(Thread thread) {
        this.thread = thread;
    }
}
