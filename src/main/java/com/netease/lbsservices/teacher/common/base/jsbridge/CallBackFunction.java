// SKELETON(#9): compile-only; issue #9 writes the real class.
package com.netease.lbsservices.teacher.common.base.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
