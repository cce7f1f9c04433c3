/*
 * Holds a video send bitrate, frame rate and scale factor so that NetEngine can post them together
 * to the worker handler. The handler forwards all three to the listener if one is set.
 */
package com.netease.nrtc.net;

final class VideoSendRateTask implements Runnable {

    private final NetEngine engine;
    private final int bitrate;
    private final int fps;
    private final float scale;

    VideoSendRateTask(NetEngine engine, int bitrate, int fps, float scale) {
        this.engine = engine;
        this.bitrate = bitrate;
        this.fps = fps;
        this.scale = scale;
    }

    @Override
    public final void run() {
        NetEngine netEngine = engine;
        int sendRate = bitrate;
        int frameRate = fps;
        float scaleRate = scale;
        if (netEngine.callback != null) {
            netEngine.callback.onVideoSendRate(sendRate, frameRate, scaleRate);
        }
    }
}
