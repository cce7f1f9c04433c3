// SKELETON(#9): compile-only; issue #9 writes the real class.
package com.netease.lbsservices.teacher.common.base.jsbridge;

public interface IBridgeHandler {
    void handler(String data, CallBackFunction function);
}
