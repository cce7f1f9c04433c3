/*
 * Holds a parsed connection parameter, possibly null, so that NetEngine can post it to the worker
 * handler, which passes it to the listener if one is set.
 */
package com.netease.nrtc.net;

final class ConnectedTask implements Runnable {

    private final NetEngine engine;
    private final rtc_parameter parameter;

    ConnectedTask(NetEngine engine, rtc_parameter parameter) {
        this.engine = engine;
        this.parameter = parameter;
    }

    @Override
    public final void run() {
        NetEngine netEngine = engine;
        rtc_parameter param = parameter;
        if (netEngine.callback != null) {
            netEngine.callback.onConnected(param);
        }
    }
}
