package com.netease.neliveplayer.proxy.gslb;

/**
 * Makes a GslbRequest's call on the thread that runs it.
 */
public final class GslbRequestRunner implements Runnable {
    final GslbRequest request;

    public GslbRequestRunner(GslbRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        // send blocks on the network, so this runner must be posted to a background thread.
        request.send();
    }
}
