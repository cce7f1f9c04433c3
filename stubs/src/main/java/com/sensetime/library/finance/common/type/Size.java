// Stand-in for the SenseTime liveness SDK (a closed native engine, not served): the members the face screens call.
package com.sensetime.library.finance.common.type;

public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
