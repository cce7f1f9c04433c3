package com.netease.nrtc.net;

/**
 * A member joined the channel: handed to the listener on the worker thread.
 */
final class UserJoinTask implements Runnable {

    private final NetEngine engine;
    private final long uid;
    private final user_info info;

    UserJoinTask(NetEngine engine, long uid, user_info info) {
        this.engine = engine;
        this.uid = uid;
        this.info = info;
    }

    @Override
    public final void run() {
        // info may be null when the library sent no member details.
        if (engine.callback != null) {
            engine.callback.onUserJoin(uid, info);
        }
    }
}
