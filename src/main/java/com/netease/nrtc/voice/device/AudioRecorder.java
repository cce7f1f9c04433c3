/*
 * Base type for audio capture back ends. Subclasses implement initialize, recordFrame and release,
 * and all of them share one volatile mute flag plus callback interfaces for lifecycle events and
 * captured frames.
 */
package com.netease.nrtc.voice.device;

import com.netease.nrtc.base.Trace;

public abstract class AudioRecorder {
    protected static volatile boolean microphoneMuted = false;

    /**
     * Always returns 0; because the field is volatile, other threads see the new mute state
     * without locking.
     */
    public static int setMicrophoneMute2(boolean mute) {
        Trace.info("IAudioRecorder", "setMicrophoneMute(" + mute + ")");
        microphoneMuted = mute;
        return 0;
    }

    public static boolean isMicrophoneMuted() {
        return microphoneMuted;
    }

    public abstract boolean initialize(int sampleRate, int channels, int payloadInterval);

    public abstract int recordFrame(byte[] audioData, int sampleRate, int numberOfChannels, int numberOfFrames, int bitsPerSample, boolean force);

    public abstract void release();

    public interface AudioRecorderListener {
        void onInfo(String str);

        void onError(String str);

        void onStart();

        void onStop();

        void onRelease();
    }

    public interface AudioDataCallback {
        int onFrame(byte[] buf, int offset, int length, int freq);
    }
}
