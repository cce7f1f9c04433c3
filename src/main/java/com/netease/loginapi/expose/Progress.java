// SKELETON(#7): compile-only; issue #7 writes the real class.
package com.netease.loginapi.expose;

public interface Progress {
    void onProgress();

    void onDone(boolean isCanceled);
}
