package com.netease.nrtc.net;

/**
 * The peer's link broke: handed to the listener on the worker thread.
 */
final class PeerDisconnectedTask implements Runnable {

    private final NetEngine engine;

    PeerDisconnectedTask(NetEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        // Nothing is delivered if the listener is gone by the time this runs.
        if (engine.callback != null) {
            engine.callback.onPeerDisconnected();
        }
    }
}
