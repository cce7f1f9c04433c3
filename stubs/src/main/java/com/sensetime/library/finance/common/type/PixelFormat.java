// Stand-in for the SenseTime liveness SDK (a closed native engine, not served): the members the face screens call.
package com.sensetime.library.finance.common.type;

public enum PixelFormat {
    NV21
}
