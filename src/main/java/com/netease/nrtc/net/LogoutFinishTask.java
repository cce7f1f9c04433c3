/*
 * Tells the listener, on the worker handler, that logout has finished, provided a listener is set.
 */
package com.netease.nrtc.net;

final class LogoutFinishTask implements Runnable {

    private final NetEngine engine;

    LogoutFinishTask(NetEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        NetEngine netEngine = engine;
        if (netEngine.callback != null) {
            netEngine.callback.onLogoutFinish();
        }
    }
}
