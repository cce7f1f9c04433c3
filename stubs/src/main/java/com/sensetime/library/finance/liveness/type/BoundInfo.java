// Stand-in for the SenseTime liveness SDK (a closed native engine, not served): the members the face screens call.
package com.sensetime.library.finance.liveness.type;

/** The circle the face must stay in: centre and radius in preview pixels. */
public class BoundInfo {
    public final int x;
    public final int y;
    public final int radius;

    public BoundInfo(int x, int y, int radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }
}
