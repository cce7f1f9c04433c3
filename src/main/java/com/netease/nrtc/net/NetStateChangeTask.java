package com.netease.nrtc.net;

/**
 * A member's network changed: handed to the listener on the worker thread.
 */
final class NetStateChangeTask implements Runnable {

    private final NetEngine engine;
    private final long uid;
    private final int type;
    private final NetStatInfo info;

    NetStateChangeTask(NetEngine engine, long uid, int type, NetStatInfo info) {
        this.engine = engine;
        this.uid = uid;
        this.type = type;
        this.info = info;
    }

    @Override
    public final void run() {
        // callback is read when the task runs, so a listener removed before then hears nothing.
        if (engine.callback != null) {
            engine.callback.onNetStateChange(uid, type, info);
        }
    }
}
