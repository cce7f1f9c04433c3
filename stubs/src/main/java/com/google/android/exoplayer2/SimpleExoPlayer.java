// Stand-in for ExoPlayer r2.5, a media engine (MediaCodec renderers, AudioTrack) that is not served
// here. It hands the playback to the platform's MediaPlayer and reports its course in ExoPlayer's
// terms: prepare -> buffering, prepared -> ready, buffering info -> buffering/ready, completion ->
// ended, an error -> onPlayerError and idle. Play and seek wishes made before the media is prepared
// are kept and applied once it is, as ExoPlayer does.
package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.view.Surface;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements Player {

    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        /**
         * This stub never calls it, while ExoPlayer calls it once the first frame is rendered.
         */
        void onRenderedFirstFrame();
    }

    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<VideoListener> videoListeners = new CopyOnWriteArraySet<>();
    private final Callbacks callbacks = new Callbacks();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long position;
    private int bufferedPercent;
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
        releaseMediaPlayer();
        position = 0;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(callbacks);
        mediaPlayer.setOnInfoListener(callbacks);
        mediaPlayer.setOnCompletionListener(callbacks);
        mediaPlayer.setOnErrorListener(callbacks);
        mediaPlayer.setOnBufferingUpdateListener(callbacks);
        mediaPlayer.setOnVideoSizeChangedListener(callbacks);
        try {
            // Only an ExtractorMediaSource is accepted here, and its URI goes to MediaPlayer. Any
            // other MediaSource fails the cast, whereas ExoPlayer takes any source.
            mediaPlayer.setDataSource(((ExtractorMediaSource) mediaSource).getUri().toString());
        } catch (IOException | IllegalArgumentException e) {
            callbacks.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return;
        }
        mediaPlayer.setSurface(surface);
        mediaPlayer.setVolume(volume, volume);
        setState(STATE_BUFFERING);
        mediaPlayer.prepareAsync();
    }

    public void setPlayWhenReady(boolean play) {
        playWhenReady = play;
        if (prepared) {
            if (play) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        notifyState();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public void seekTo(long positionMs) {
        position = positionMs;
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    public void setVideoSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public void stop() {
        position = getCurrentPosition();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            prepared = false;
        }
        setState(STATE_IDLE);
    }

    public void release() {
        releaseMediaPlayer();
        listeners.clear();
        videoListeners.clear();
        state = STATE_IDLE;
    }

    public int getPlaybackState() {
        return state;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : position;
    }

    public long getBufferedPosition() {
        // Derived from MediaPlayer's buffered percent, not from loaded data, and never below the
        // current position. For example, 40 percent of a 60000 ms duration gives 24000.
        return Math.max(getCurrentPosition(), bufferedPercent * getDuration() / 100);
    }

    public long getDuration() {
        // Returns 0 until prepared, where ExoPlayer answers C.TIME_UNSET for an unknown duration.
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        bufferedPercent = 0;
    }

    private void setState(int newState) {
        state = newState;
        notifyState();
    }

    private void notifyState() {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private class Callbacks implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            if (position > 0) {
                mp.seekTo((int) position);
            }
            if (playWhenReady) {
                mp.start();
            }
            setState(STATE_READY);
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                setState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                setState(STATE_READY);
            }
            return true;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            setState(STATE_ENDED);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            releaseMediaPlayer();
            for (EventListener listener : listeners) {
                // This error carries no type or cause, unlike ExoPlayer's, so a listener learns
                // only that playback failed.
                listener.onPlayerError(new ExoPlaybackException());
            }
            setState(STATE_IDLE);
            return true;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferedPercent = percent;
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            for (VideoListener listener : videoListeners) {
                // Rotation is always 0 and the pixel ratio always 1 here, while ExoPlayer reports
                // the stream's values.
                listener.onVideoSizeChanged(width, height, 0, 1f);
            }
        }
    }
}
