package com.netease.nrtc.net;

/**
 * The peer-to-peer link changed: handed to the listener on the worker thread.
 */
final class P2pStateTask implements Runnable {

    private final NetEngine engine;
    private final int state;

    P2pStateTask(NetEngine engine, int state) {
        this.engine = engine;
        this.state = state;
    }

    @Override
    public final void run() {
        // The listener is read when the task runs, not when it was posted.
        if (engine.callback != null) {
            engine.callback.onP2pState(state);
        }
    }
}
