/*
 * Codec id 4, with rate, channels and frame length chosen by the caller.
 */
package com.netease.nrtc.voice.coding;

public final class OpusCodec extends AudioCodec {
    public OpusCodec(int sampleRate, int channels, int frameMs) {
        super(4, sampleRate, channels, frameMs);
    }
}
