/*
 * Declares the player API as an abstract class. create returns an NEMediaPlayerImpl built with the
 * given Context, and callers work through the abstract methods, which carry no behavior here.
 * Events come back through the nested listener interfaces, each registered by its matching setter.
 * The frame filter callbacks deliver the mutable NEAudioRawData and NEVideoRawData holders.
 */
package com.netease.neliveplayer.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.NEMediaPlayerImpl;

import java.io.IOException;
import java.util.List;

public abstract class NELivePlayer {

    /**
     * Registered through setOnAudioFrameFilterListener; each call receives one NEAudioRawData
     * holder.
     */
    public interface OnAudioFrameFilterListener {
        void onAudioFrameFilter(NEAudioRawData buffer);
    }
    public interface OnVideoFrameFilterListener{
        void onVideoFrameFilter(NEVideoRawData buffer);
    }
    /**
     * The format argument of setOnVideoFrameFilterListener can only take this single value.
     */
    public enum NEVideoFormat{
        NELP_YUV420,
    }
    /**
     * A non-static inner class, so an instance can only be created through an enclosing
     * NELivePlayer, as player.new NEAudioRawData(). Its fields are public, mutable and set by no
     * constructor.
     */
    public class NEAudioRawData{
        public byte[] usrData;
        public int data_size;
        public int sample_rate;
        public int channels;
    }
    /**
     * Also non-static and constructor-less, so it needs an enclosing NELivePlayer instance, as
     * NEAudioRawData does.
     */
    public class NEVideoRawData{
        public byte[] usrData;
        public int width;
        public int height;
    }
    /**
     * Each call builds a new NEMediaPlayerImpl from the given Context; no instance is shared
     * between calls.
     */
    public static NELivePlayer create(Context context) {
        return new NEMediaPlayerImpl(context);
    }

    public abstract void setOnPreparedListener(OnPreparedListener listener);

    public abstract void setDisplay(SurfaceHolder surfaceHolder);

    public abstract void setSurface(Surface surface);

    /**
     * IllegalStateException is unchecked, so callers of this method and the playback controls
     * below are not forced to catch it.
     */
    public abstract void prepareAsync() throws IllegalStateException;

    public abstract void start() throws IllegalStateException;

    public abstract void reset();

    public abstract void stop() throws IllegalStateException;

    public abstract void pause() throws IllegalStateException;

    public abstract void release();

    /**
     * Declares the checked IOException, so callers must handle it; it also reports an outcome
     * through its boolean result.
     */
    public abstract boolean setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException;

    public abstract void seekTo(long msec) throws IllegalStateException;

    public abstract void setVolume(float volume);

    public abstract void setMute(boolean mute);

    public abstract NEMediaInfo getMediaInfo();

    public abstract long getDuration();

    public abstract long getCurrentPosition();

    public abstract boolean isPlaying();

    public abstract void setShouldAutoplay(boolean shouldAutoplay);

    public abstract void setOnErrorListener(OnErrorListener errorListener);

    public abstract void setOnVideoSizeChangedListener(OnVideoSizeChangedListener vscListener);

    public abstract void setOnCompletionListener(OnCompletionListener completionListener);

    public abstract void setOnInfoListener(OnInfoListener infoListener);

    public abstract void setOnSeekCompleteListener(OnSeekCompleteListener seekCompleteListener);

    public abstract void setOnBufferingUpdateListener(OnBufferingUpdateListener bufferingUpdateListener);

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract void setHardwareDecoder(boolean isHardware);

    public abstract String getDataSource();

    public abstract boolean getSnapshot(Bitmap bitmap);

    /**
     * Both decrypting prepare variants take the key material directly and report through an
     * OnDecryptionListener.
     */
    public abstract void prepareAsyncWithDecryptionToken(String decryptionPrivateKey, String decryptionPublicKey, String decryptionIv256Str, String decryptionIv128Str, OnDecryptionListener onDecryptionListener);

    public abstract void prepareAsyncWithDecryptionKey(byte[] decryptionKey, int length, OnDecryptionListener onDecryptionListener);

    public abstract void setPlaybackTimeout(long timeout);

    public abstract void setBufferStrategy(int bufferStrategy);

    public abstract void setOnVideoParseErrorListener(OnVideoParseErrorListener onVideoParseErrorListener);

    /**
     * The url-switching variants mirror the prepare variants: token, raw key with length, or none.
     */
    public abstract void switchContentUrlWithDecryptionToken(String url, String decryptionPrivateKey, String decryptionPublicKey, String decryptionIv256Str, String decryptionIv128Str, OnDecryptionListener onDecryptionListener);

    public abstract void switchContentUrlWithDecryptionKey(String url, byte[] decryptionKey, int length, OnDecryptionListener onDecryptionListener);

    public abstract void switchContentUrl(String url);

    public abstract void setPlaybackSpeed(float speed);

    public abstract String getVersion();

    /**
     * This setter and setOnCurrentSyncTimestampListener take an interval together with the
     * listener.
     */
    public abstract void setOnCurrentRealTimeListener(long interval, OnCurrentRealTimeListener currentRealTimeListener);

    public abstract long getCurrentRealTime();

    public abstract void setOnCurrentSyncTimestampListener(long interval, OnCurrentSyncTimestampListener currentSyncTimestampListener);

    public abstract void setOnDefinitionListener(OnDefinitionListener onDefinitionListener);

    public abstract void setAutoSwitchDefinition(boolean autoSwitchDefinition);

    /**
     * Reports through an NECallback<Void> instead of one of the nested listener interfaces.
     */
    public abstract void switchDefinition(NEDefinitionData.DefinitionType definitionType, NECallback<Void> definitionCallback);

    public abstract long getCurrentSyncTimestamp();

    public abstract long getPlayableDuration();

    /**
     * Unlike the other setters, both frame filter setters return an int.
     */
    public abstract int setOnAudioFrameFilterListener(OnAudioFrameFilterListener listener);
    public abstract int setOnVideoFrameFilterListener(NEVideoFormat format, OnVideoFrameFilterListener listener);

    public interface OnCurrentSyncTimestampListener {
        void onCurrentSyncTimestamp(long timestamp);
    }

    public interface OnDefinitionListener {

        void onParseDefinition(List<NEDefinitionData> neDefinitionDataList);

        void onAutoSwitchDefinition(NEDefinitionData.DefinitionType definitionType);
    }

    public interface OnCurrentRealTimeListener {
        void onCurrentRealTime(long currentRealTime);
    }

    public interface OnVideoParseErrorListener {

        void onVideoParseError(NELivePlayer nelp);
    }

    public interface OnDecryptionListener {

        void onDecryption(int codeCount);
    }

    public interface OnBufferingUpdateListener {

        void onBufferingUpdate(NELivePlayer nelp, int percent);
    }

    public interface OnSeekCompleteListener {

        void onSeekComplete(NELivePlayer nelp);
    }

    /**
     * onInfo and onError return a boolean, unlike the other callbacks, which return nothing.
     */
    public interface OnInfoListener {

        boolean onInfo(NELivePlayer nelp, int arg1, int arg2);
    }

    public interface OnCompletionListener {

        void onCompletion(NELivePlayer nelp);
    }

    public interface OnErrorListener {

        boolean onError(NELivePlayer nelp, int arg1, int arg2);
    }

    public interface OnVideoSizeChangedListener {

        /**
         * Receives the player plus four int values.
         */
        void onVideoSizeChanged(NELivePlayer nelp, int arg1, int arg2, int arg3, int arg4);
    }

    /**
     * Registered through setOnPreparedListener.
     */
    public interface OnPreparedListener {

        void onPrepared(NELivePlayer nelp);
    }
}
