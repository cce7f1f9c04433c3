/*
 * Holds a send-frequency value so that NetEngine can post it to the worker handler, which forwards
 * it to the listener if one is set.
 */
package com.netease.nrtc.net;

final class SendFrequencyTask implements Runnable {

    private final NetEngine engine;
    private final int frequency;

    SendFrequencyTask(NetEngine engine, int frequency) {
        this.engine = engine;
        this.frequency = frequency;
    }

    @Override
    public final void run() {
        NetEngine netEngine = engine;
        int type = frequency;
        if (netEngine.callback != null) {
            netEngine.callback.onSendFrequencyChange(type);
        }
    }
}
