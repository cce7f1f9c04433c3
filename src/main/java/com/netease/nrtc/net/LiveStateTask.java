/*
 * Holds a live-state code so that NetEngine can post it to the worker handler, which delivers it
 * to the listener if one is set.
 */
package com.netease.nrtc.net;

final class LiveStateTask implements Runnable {

    private final NetEngine engine;
    private final int liveState;

    LiveStateTask(NetEngine engine, int liveState) {
        this.engine = engine;
        this.liveState = liveState;
    }

    @Override
    public final void run() {
        NetEngine netEngine = engine;
        int state = liveState;
        if (netEngine.callback != null) {
            netEngine.callback.onLiveState(state);
        }
    }
}
