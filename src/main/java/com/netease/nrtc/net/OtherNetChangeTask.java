/*
 * Holds an other-network status code so that NetEngine can post it to the worker handler, which
 * passes it to the listener if one is set.
 */
package com.netease.nrtc.net;

final class OtherNetChangeTask implements Runnable {

    private final NetEngine engine;
    private final int event;

    OtherNetChangeTask(NetEngine engine, int event) {
        this.engine = engine;
        this.event = event;
    }

    @Override
    public final void run() {
        NetEngine netEngine = engine;
        int code = event;
        if (netEngine.callback != null) {
            netEngine.callback.onOtherNetChange(code);
        }
    }
}
