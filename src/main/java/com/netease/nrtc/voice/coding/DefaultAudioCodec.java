package com.netease.nrtc.voice.coding;

/**
 * iLBC (codec 5), which every device can run.
 */
public final class DefaultAudioCodec extends AudioCodec {
    private DefaultAudioCodec() {
        // 8 kHz mono with 30 ms frames, which is 240 samples per frame.
        super(5, 8000, 1, 30);
    }

    public static DefaultAudioCodec create() {
        return new DefaultAudioCodec();
    }
}
