package com.netease.nrtc.net;

/**
 * A member left the channel: handed to the listener on the worker thread.
 */
final class UserLeaveTask implements Runnable {

    private final NetEngine engine;
    private final long uid;
    private final int event;

    UserLeaveTask(NetEngine engine, long uid, int event) {
        this.engine = engine;
        this.uid = uid;
        this.event = event;
    }

    @Override
    public final void run() {
        // The listener is read when the task runs; without one the event is dropped.
        if (engine.callback != null) {
            engine.callback.onUserLeave(uid, event);
        }
    }
}
