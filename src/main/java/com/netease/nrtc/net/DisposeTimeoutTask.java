/*
 * Forces disposal when logout has not finished within the delay it was scheduled with, then stops
 * the check thread that NetEngine.dispose started.
 */
package com.netease.nrtc.net;

import com.netease.nrtc.base.Trace;

final class DisposeTimeoutTask implements Runnable {

    private final NetEngine engine;

    DisposeTimeoutTask(NetEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        NetEngine netEngine = engine;
        Trace.warn("NetEngine", "net dispose timeout!");
        // Clearing loggedIn first makes the next dispose call take the branch that frees the
        // native handle instead of sending another logout.
        netEngine.loggedIn.set(false);
        netEngine.dispose();
        // The looper belongs to the "nrtc_check" thread, so quitting it ends that thread, and
        // nulling the field lets a later dispose start a new checker.
        netEngine.checkHandler.getLooper().quit();
        netEngine.checkHandler = null;
    }
}
