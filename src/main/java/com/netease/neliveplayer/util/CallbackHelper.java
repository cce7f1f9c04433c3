package com.netease.neliveplayer.util;

import com.netease.neliveplayer.sdk.NECallback;

/**
 * Tells a caller's callback that its request failed.
 */
public final class CallbackHelper {

    public static void notifyCallbackError(NECallback<?> callback) {
        // A null callback means the caller wants no answer, so nothing is done.
        if (callback != null) {
            callback.onException(new IllegalStateException("the request failed"));
        }
    }
}
