/*
 * Holds an audio send bitrate so that NetEngine can post it to the worker handler, which forwards
 * it to the listener if one is set.
 */
package com.netease.nrtc.net;

final class AudioSendRateTask implements Runnable {

    private final NetEngine engine;
    private final int bitrate;

    AudioSendRateTask(NetEngine engine, int bitrate) {
        this.engine = engine;
        this.bitrate = bitrate;
    }

    @Override
    public final void run() {
        NetEngine netEngine = engine;
        int sendRate = bitrate;
        if (netEngine.callback != null) {
            netEngine.callback.onAudioSendRate(sendRate);
        }
    }
}
