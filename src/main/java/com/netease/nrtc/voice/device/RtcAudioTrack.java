/*
 * Plays audio pulled from native code through an Android AudioTrack. initPlayout allocates a
 * direct buffer holding 10 ms, passes its address to native code and creates the track.
 * startPlayout launches a high-priority thread that repeatedly asks native code to fill the buffer
 * and writes it to the track, and stopPlayout ends that thread and releases the track. The buffer
 * and the track are shared between the calling thread and the playout thread, so the calls must
 * come in the order init, start, stop.
 */
package com.netease.nrtc.voice.device;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;

import com.netease.nrtc.base.ApiLevel;
import com.netease.nrtc.base.Checks;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.annotation.AccessedByNative;

import java.nio.ByteBuffer;

@AccessedByNative
public class RtcAudioTrack {
    private static final String TAG = "RtcAudioTrack";

    private final long nativePointer;
    /**
     * Holds exactly one 10 ms chunk; native code fills it and the playout thread writes it to the
     * track.
     */
    private ByteBuffer playoutBuffer;

    private AudioTrack audioTrack = null;
    private PlayoutThread playoutThread = null;

    @AccessedByNative
    RtcAudioTrack(long nativePointer) {
        Trace.debug(TAG, "ctor");
        this.nativePointer = nativePointer;
    }

    @AccessedByNative
    private boolean initPlayout(int sampleRate, int channels) {
        Trace.debug(TAG, "initPlayout(sampleRate=" + sampleRate + ", channels=" + channels + ")");
        // 16-bit PCM: two bytes per sample, buffer holds 10 ms of audio
        int bytesPerFrame = channels * 2;
        // For example, at 48000 Hz stereo, 4 bytes per frame × 480 frames = 1920 bytes.
        playoutBuffer = ByteBuffer.allocateDirect(bytesPerFrame * (sampleRate / 100));
        Trace.debug(TAG, "byteBuffer.capacity: " + playoutBuffer.capacity());
        nativeCacheDirectBufferAddress(playoutBuffer, nativePointer);

        int channelConfig = channels == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        Trace.debug(TAG, "AudioTrack.getMinBufferSize: " + minBufferSize);
        // A platform minimum smaller than one 10 ms chunk is rejected.
        if (minBufferSize < playoutBuffer.capacity()) {
            Trace.error(TAG, "AudioTrack.getMinBufferSize returns an invalid value.");
            return false;
        }

        // Only one track per instance; stopPlayout releases it so that initPlayout can run again.
        if (audioTrack != null) {
            Trace.error(TAG, "Conflict with existing AudioTrack.");
            return false;
        }

        try {
            // Voice-call stream in streaming mode, with the platform minimum as the track's buffer
            // size.
            audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
        } catch (IllegalArgumentException e) {
            Trace.debug(TAG, e.getMessage());
            releaseAudioResources();
            return false;
        }

        if (audioTrack == null || audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            Trace.error(TAG, "Initialization of audio track failed.");
            releaseAudioResources();
            return false;
        }

        Trace.debug(TAG, "AudioTrack: session ID: " + audioTrack.getAudioSessionId() + ", channels: " + audioTrack.getChannelCount() + ", sample rate: " + audioTrack.getSampleRate() + ", max gain: " + AudioTrack.getMaxVolume());
        if (ApiLevel.atLeast(23)) {
            Trace.debug(TAG, "AudioTrack: buffer size in frames: " + audioTrack.getBufferSizeInFrames());
        }
        if (ApiLevel.atLeast(24)) {
            Trace.debug(TAG, "AudioTrack: buffer capacity in frames: " + audioTrack.getBufferCapacityInFrames());
        }

        return true;
    }

    /**
     * Needs a successful initPlayout and no running thread; from this point the playout thread
     * drives the track.
     */
    @AccessedByNative
    private boolean startPlayout() {
        Trace.debug(TAG, "startPlayout");
        Checks.assertTrue(audioTrack != null);
        Checks.assertTrue(playoutThread == null);
        if (audioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
            Trace.error(TAG, "AudioTrack instance is not successfully initialized.");
            return false;
        }

        playoutThread = new PlayoutThread("nrtc_audio_output");
        playoutThread.start();
        return true;
    }

    @AccessedByNative
    private boolean stopPlayout() {
        Trace.debug(TAG, "stopPlayout");
        Checks.assertTrue(playoutThread != null);
        // The playout thread releases the track when play() fails, so it may be gone here.
        if (ApiLevel.atLeast(24) && audioTrack != null) {
            Trace.info(TAG, "underrun count: " + audioTrack.getUnderrunCount());
        }

        // The thread is joined first, so the track is released only after run has stopped and
        // flushed it.
        playoutThread.stopAndJoin();
        playoutThread = null;
        releaseAudioResources();
        return true;
    }

    private void releaseAudioResources() {
        Trace.debug(TAG, "releaseAudioResources");
        if (audioTrack != null) {
            audioTrack.release();
            audioTrack = null;
        }
    }

    private native void nativeCacheDirectBufferAddress(ByteBuffer byteBuffer, long nativeAudioTrack);

    private native void nativeGetPlayoutData(int bytes, long nativeAudioTrack);

    private final class PlayoutThread extends Thread {
        private volatile boolean running;

        PlayoutThread(String name) {
            super(name);
            this.running = true;
        }

        @Override
        public final void run() {
            // Urgent audio thread priority
            Process.setThreadPriority(-19);
            Trace.debug(TAG, "audio track thread run");
            try {
                // If play fails, the thread releases the track itself and exits; stopPlayout still
                // joins it afterwards.
                audioTrack.play();
                Checks.assertTrue(audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING);
            } catch (IllegalStateException e) {
                Trace.error(TAG, "AudioTrack.play failed: " + e.getMessage());
                releaseAudioResources();
                return;
            }

            // Each pass handles one 10 ms chunk: native code fills the buffer, the chunk is
            // written to the track, and rewind resets the position for the next fill. On API 21
            // and later, WRITE_BLOCKING paces the loop to the playback rate.
            int sizeInBytes = playoutBuffer.capacity();
            int bytesWritten = 0;

            while (running) {
                nativeGetPlayoutData(sizeInBytes, nativePointer);
                Checks.assertTrue(sizeInBytes <= playoutBuffer.remaining());
                if (ApiLevel.atLeast(21)) {
                    bytesWritten = audioTrack.write(playoutBuffer, sizeInBytes, AudioTrack.WRITE_BLOCKING);
                } else {
                    bytesWritten = audioTrack.write(playoutBuffer.array(), playoutBuffer.arrayOffset(), sizeInBytes);
                }

                // A short write is only logged; ERROR_INVALID_OPERATION ends the loop just as
                // stopAndJoin would.
                if (bytesWritten != sizeInBytes) {
                    Trace.error(TAG, "AudioTrack.write failed: " + bytesWritten);
                    if (bytesWritten == AudioTrack.ERROR_INVALID_OPERATION) {
                        running = false;
                    }
                }

                playoutBuffer.rewind();
            }

            // After the loop, stop and flush discard any audio still queued in the track.
            try {
                audioTrack.stop();
            } catch (IllegalStateException e) {
                Trace.error(TAG, "AudioTrack.stop failed: " + e.getMessage());
            }

            Checks.assertTrue(audioTrack.getPlayState() == AudioTrack.PLAYSTATE_STOPPED);
            audioTrack.flush();
        }

        /**
         * Clears running, then waits for run to finish; interrupts are ignored and the join is
         * retried, so this returns only after the thread has ended.
         */
        final void stopAndJoin() {
            running = false;
            while (isAlive()) {
                try {
                    join();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }
}
