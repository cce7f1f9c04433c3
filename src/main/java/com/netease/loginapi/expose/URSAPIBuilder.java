/*
 * Collects a context, a callback and an optional Progress, then build hands this builder itself to
 * NELoginAPIImpl, which reads the callback and the progress back through the getters.
 */
package com.netease.loginapi.expose;

import android.content.Context;

import com.netease.loginapi.NELoginAPIImpl;

/**
 * Builds an API bound to one callback, with an optional progress.
 */
public class URSAPIBuilder {
    private final Context context;
    private final URSAPICallback callback;
    /**
     * Stays null unless setProgress is called, and it can be set at any point before build.
     */
    private Progress progress;

    public URSAPIBuilder(Context context, URSAPICallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public URSAPIBuilder setProgress(Progress progress) {
        this.progress = progress;
        return this;
    }

    public URSAPICallback getCallback() {
        return callback;
    }

    public Progress getProgress() {
        return progress;
    }

    public URSAPIs build() {
        // Each call creates a new API instance bound to this builder's callback.
        return new NELoginAPIImpl(context, this);
    }
}
