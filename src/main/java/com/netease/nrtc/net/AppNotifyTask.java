/*
 * Carries one app-notify payload and its timestamp so that NetEngine can post it to the worker
 * handler, which hands it to the listener if one is set.
 */
package com.netease.nrtc.net;

final class AppNotifyTask implements Runnable {

    private final NetEngine engine;
    private final byte[] data;
    private final long timestamp;

    AppNotifyTask(NetEngine engine, byte[] data, long timestamp) {
        this.engine = engine;
        this.data = data;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        NetEngine netEngine = engine;
        byte[] bytes = data;
        long time = timestamp;
        if (netEngine.callback != null) {
            netEngine.callback.onAppNotify(bytes, time);
        }
    }
}
