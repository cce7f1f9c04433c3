package com.netease.neliveplayer.proxy.gslb;

/**
 * The playing rules that GSLB sends with a stream's servers (sdkParasRet.ret.rules): launch delay
 * and buffer time, the video and the audio jitter buffer and how fast each is drained, whether to
 * upload the log and the statistics, and the stream analysis time.
 */
public final class GslbResult {
    /**
     * Every field is 0 or false until a GSLB answer fills it.
     */
    public int launchDelay;
    public int bufferTime;
    public int jitterBufferSize;
    public int jitterBufferMin;
    public int jitterBufferMax;
    public int jitterBufferUpDuration;
    public int jitterBufferDownDuration;
    public int jitterBufferUpH;
    public int jitterBufferUpL;
    public int jitterBufferDown;
    public int flushBufferSize;
    public int flushBufferDurationH;
    public int flushBufferDurationM;
    public int flushBufferDurationL;
    public int audioBufferTime;
    public int audioJitterBufferSize;
    public int audioJitterBufferMin;
    public int audioJitterBufferMax;
    public int audioJitterBufferUpDuration;
    public int audioJitterBufferDownDuration;
    public int audioJitterBufferUpH;
    public int audioJitterBufferUpL;
    public int audioJitterBufferDown;
    public int audioFlushBufferSize;
    public int audioFlushBufferDurationH;
    public int audioFlushBufferDurationM;
    public int audioFlushBufferDurationL;
    public boolean uploadLog;
    public boolean uploadStatistics;
    public int analyzeDuration;
}
