/*
 * Codec id 2 at 8000 Hz, one channel, 60 ms frames.
 */
package com.netease.nrtc.voice.coding;

public final class G711Codec extends AudioCodec {
    public G711Codec() {
        super(2, 8000, 1, 60);
    }
}
