// Stand-in for ExoPlayer r2.5, a media engine (MediaCodec, AudioTrack) that is not served and does
// not run on this host. It decodes nothing: it keeps the player's state as ExoPlayer reports it.
// prepare moves to buffering and, on the main looper, to ready; the position runs with the clock
// while ready and playing, from the last seek.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long basePosition;
    private long baseTime;
    private Surface surface;
    private float volume = 1f;

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    public void removeVideoListener(VideoListener listener) {
        videoListeners.remove(listener);
    }

    public void prepare(MediaSource mediaSource) {
        basePosition = 0;
        setState(STATE_BUFFERING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == STATE_BUFFERING) {
                    setState(STATE_READY);
                }
            }
        });
    }

    public void setPlayWhenReady(boolean play) {
        basePosition = getCurrentPosition();
        baseTime = SystemClock.elapsedRealtime();
        playWhenReady = play;
        notifyState();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        basePosition = positionMs;
        baseTime = SystemClock.elapsedRealtime();
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void stop() {
        basePosition = getCurrentPosition();
        setState(STATE_IDLE);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        videoListeners.clear();
        state = STATE_IDLE;
    }

    public int getPlaybackState() {
        return state;
    }

    public long getCurrentPosition() {
        if (state == STATE_READY && playWhenReady) {
            return basePosition + SystemClock.elapsedRealtime() - baseTime;
        }
        return basePosition;
    }

    public long getBufferedPosition() {
        return getCurrentPosition();
    }

    public long getDuration() {
        return 0;
    }

    private void setState(int newState) {
        if (newState == STATE_READY) {
            baseTime = SystemClock.elapsedRealtime();
        }
        state = newState;
        notifyState();
    }

    private void notifyState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }
}
