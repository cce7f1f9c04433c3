package com.netease.mobsecurity.core.loader;

import android.content.Context;

/**
 * Loads the SDK's native library; load answers 0 without a context, 1 otherwise.
 */
public interface NativeLoader {

    int load(Context context);

    /**
     * Unlike load, gives the caller no result.
     */
    void loadNative(Context context);
}
