package com.netease.neliveplayer.proxy.gslb;

/**
 * Makes a GslbRequest's call on the thread that runs it.
 */
public final class GslbRequest$1 implements Runnable {
    final GslbRequest request;

    public GslbRequest$1(GslbRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        request.send();
    }
}
