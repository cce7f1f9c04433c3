package com.netease.nrtc.net;

/**
 * The server link broke: handed to the listener on the worker thread.
 */
final class ServerDisconnectedTask implements Runnable {

    private final NetEngine engine;
    private final int code;

    ServerDisconnectedTask(NetEngine engine, int code) {
        this.engine = engine;
        this.code = code;
    }

    @Override
    public final void run() {
        // The listener is read when the task runs; without one the code is dropped.
        if (engine.callback != null) {
            engine.callback.onServerDisconnected(code);
        }
    }
}
