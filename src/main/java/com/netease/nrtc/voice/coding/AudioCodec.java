package com.netease.nrtc.voice.coding;

/**
 * The settings the voice engine encodes with: codec id, rate, channels and frame length, and the
 * choices CodecFactory makes for the device.
 */
public abstract class AudioCodec {
    public final int codecId;
    public final int channels;
    public final int frameMs;
    /**
     * sampleRate, fec, enabled and complexity stay writable so the device's choices can be set
     * after construction.
     */
    public int sampleRate;
    public boolean fec;
    public boolean enabled;
    public int complexity;

    protected AudioCodec(int codecId, int sampleRate, int channels, int frameMs) {
        this.codecId = codecId;
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.frameMs = frameMs;
    }
}
