/*
 * Adapts ExoPlayer's SimpleExoPlayer to the project's Player interface and exposes its state
 * through a Report. Calls made before the first prepare (source, play, seekTo) are stored, and
 * prepare applies them when it creates the underlying player; surface and volume calls made then
 * are dropped. ComponentListener receives ExoPlayer state, error and video size events. It turns
 * the first READY after each prepare into onPrepared, and it starts or stops the ImpulseClock
 * whose ticks push the current position to listeners while buffering or ready. stop keeps the
 * player for reuse, while release discards it so the next prepare builds a new one.
 */
package com.netease.lbsservices.teacher.common.widget.player.exoplayer;

import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.netease.lbsservices.teacher.common.widget.player.lib.Core;
import com.netease.lbsservices.teacher.common.widget.player.lib.Media;
import com.netease.lbsservices.teacher.common.widget.player.lib.Player;
import com.netease.lbsservices.teacher.common.widget.player.lib.failure.FailureFactory;
import com.netease.lbsservices.teacher.common.widget.player.lib.internal.ImpulseClock;

import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.OkHttpClient;

public class ExoPlayer implements Player {

    private static final String TAG = "PlayerModule - ExoPlayer";

    private Media media;
    private SimpleExoPlayer player;
    /**
     * Set by prepare and cleared by the next STATE_READY, by stop or by release, so onPrepared
     * fires at most once per prepare.
     */
    private boolean preparing;
    /**
     * Remembered so that a player created later by prepare starts with the last play() choice.
     */
    private boolean playWhenReady;
    /**
     * Marks a seek requested before the player existed; prepare applies position and clears this
     * flag.
     */
    private boolean positionSet;
    private long position;
    /**
     * new Handler() binds to the constructing thread's Looper, so the constructor must run on a
     * thread that has one; it is passed to each media source for event delivery.
     */
    private Handler handler = new Handler();
    private DataSource.Factory dataSourceFactory;
    /**
     * Copy-on-write, so listeners may be added or removed while a notification loop iterates;
     * adding the same listener twice has no effect.
     */
    private CopyOnWriteArraySet<Report.Listener> listeners = new CopyOnWriteArraySet<>();
    private ComponentListener componentListener = new ComponentListener();

    private Report report = new ExoReport();
    /**
     * componentListener is declared above, so it is already set when this initializer runs; the
     * clock's onElapsed ticks drive notifyTimeElapsed.
     */
    private ImpulseClock impulseClock = new ImpulseClock(componentListener);

    ExoPlayer(OkHttpClient okHttpClient) {
        // One bandwidth meter is shared by the HTTP factory and the wrapping factory, which serves
        // local, asset and content URIs itself and hands http(s) URIs to httpDataSourceFactory.
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DataSource.Factory httpDataSourceFactory = new DefaultHttpDataSourceFactory(
                "ExoPlayer", // user-agent
                bandwidthMeter
        );
        dataSourceFactory = new DefaultDataSourceFactory(Core.context(), bandwidthMeter, httpDataSourceFactory);
    }

    @Override
    public Player source(Media media) {
        // 要播放的视频源
        this.media = media;
        return this;
    }

    @Override
    public Player prepare() {
        // 播放器在首次prepare时才创建
        if (player == null) {
            initializePlayer();
            // Applies a play() choice that was made before the player existed.
            player.setPlayWhenReady(playWhenReady);
        }
        // Set before preparing so that the READY event which follows is reported as onPrepared.
        preparing = true;
        // source() must come first, since media.uri() is read here; each call builds a fresh media
        // source, so preparing again restarts loading from the source.
        player.prepare(new ExtractorMediaSource(media.uri(), dataSourceFactory, new DefaultExtractorsFactory(), handler, null));
        // A seek stored by seekTo while no player existed is applied once and then forgotten.
        if (positionSet) {
            positionSet = false;
            player.seekTo(position);
        }
        return this;
    }

    @Override
    public Player play(boolean play) {
        // Without a source the whole call is ignored, including the stored playWhenReady.
        if (media != null) {
            // 有要播放的视频源后才行
            media.allowPlay(play);
            playWhenReady = play;
            if (player != null) {
                player.setPlayWhenReady(play);
            }
        }
        return this;
    }

    @Override
    public Player seekTo(long msc) {
        // Ignored without a source; with a player the seek happens at once, otherwise it waits for
        // prepare.
        if (media != null) {
            // 保存到media中
            media.setPosition(msc);
            if (player != null) {
                player.seekTo(msc);
            } else {
                position = msc;
                positionSet = true;
            }
        }
        return this;
    }

    @Override
    public Player surface(Surface surface) {
        // 给播放器设定要渲染到的surface
        if (player != null) {
            player.setVideoSurface(surface);
        }
        return this;
    }

    @Override
    public Player setVolume(float volume) {
        // 设定播放器音量
        if (player != null) {
            player.setVolume(volume);
        }
        return this;
    }

    @Override
    public void stop() {
        // The player is stopped but kept, so a later prepare reuses the same instance and its
        // listeners; clearing preparing leaves no onPrepared pending.
        impulseClock.stop();
        if (player != null) {
            player.stop();
        }
        preparing = false;
    }

    @Override
    public void release() {
        impulseClock.stop();
        if (player != null) {
            // Listeners are removed before release and the field is nulled, so the next prepare
            // goes through initializePlayer and creates a fresh instance.
            player.removeListener(componentListener);
            player.removeVideoListener(componentListener);
            player.release();
            player = null;
        }
        preparing = false;
    }

    @Override
    public Report report() {
        return report;
    }

    private void initializePlayer() {
        // 播放器的事件监听回调要像下面一样挂上
        player = com.google.android.exoplayer2.ExoPlayerFactory.newSimpleInstance(Core.context(), new DefaultTrackSelector());
        player.addListener(componentListener);
        player.addVideoListener(componentListener);
    }

    /**
     * Maps ExoPlayer states to this module's codes: IDLE 0, BUFFERING 1, READY 2, ENDED 3; any
     * other value also gives 0, the same as IDLE.
     */
    private int convertState(int exoState) {
        int state = 0;
        switch (exoState) {
            case com.google.android.exoplayer2.Player.STATE_IDLE:
                break;
            case com.google.android.exoplayer2.Player.STATE_BUFFERING:
                state = 1;
                break;
            case com.google.android.exoplayer2.Player.STATE_READY:
                state = 2;
                break;
            case com.google.android.exoplayer2.Player.STATE_ENDED:
                state = 3;
                break;
        }
        return state;
    }

    /**
     * Gives a readable name for an ExoPlayer state, or "unexpected" for a value outside the four
     * known states.
     */
    private String formatState(int exoState) {
        String state = "unexpected";
        switch (exoState) {
            case com.google.android.exoplayer2.Player.STATE_IDLE:
                state = "idle";
                break;
            case com.google.android.exoplayer2.Player.STATE_BUFFERING:
                state = "buffering";
                break;
            case com.google.android.exoplayer2.Player.STATE_READY:
                state = "ready";
                break;
            case com.google.android.exoplayer2.Player.STATE_ENDED:
                state = "ended";
                break;
        }
        return state;
    }

    /**
     * 把最新的播放进度分发给上层监听者
     */
    private void notifyTimeElapsed() {
        // 只在buffering或ready状态下回调进度
        if (isWorking()) {
            for (Report.Listener listener : listeners) {
                // 从播放器中取最新的进度值并传递出去
                listener.onTimeElapsed(player.getCurrentPosition());
            }
        }
    }

    /**
     * Forwards ExoPlayer's video size report unchanged to every listener, whatever the playback
     * state.
     */
    private void notifyVideoSizeChanged(int width, int height,
                                        int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        for (Report.Listener listener : listeners) {
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    /**
     * True only while a player exists and is BUFFERING or READY; IDLE, ENDED or no player all give
     * false.
     */
    private boolean isWorking() {
        boolean working = false;
        if (player != null) {
            int state = player.getPlaybackState();
            working = state == com.google.android.exoplayer2.Player.STATE_BUFFERING
                    || state == com.google.android.exoplayer2.Player.STATE_READY;
        }
        return working;
    }

    /**
     * Read-only view backed by live player queries; each value falls back to 0 or false while no
     * player exists, for example before the first prepare or after release.
     */
    private class ExoReport implements Report {

        @Override
        public void addListener(Report.Listener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(Report.Listener listener) {
            listeners.remove(listener);
        }

        /**
         * Reads the player's own flag, so this is false before the first prepare even if
         * play(true) was already called.
         */
        @Override
        public boolean allowPlay() {
            // 如果是true，代表Player想播放，否则Player不想播放
            return player != null ? player.getPlayWhenReady() : false;
        }

        @Override
        public boolean preparing() {
            // 如果是true，代表Player正在准备中
            return preparing;
        }

        /**
         * Returns the convertState code, or 0 when there is no player.
         */
        @Override
        public int state() {
            return player == null ? 0 :
                    convertState(player.getPlaybackState());
        }

        @Override
        public long currentBuffer() {
            return player == null ? 0 : player.getBufferedPosition();
        }

        @Override
        public long currentPosition() {
            return player == null ? 0 : player.getCurrentPosition();
        }

        /**
         * ExoPlayer reports C.TIME_UNSET while the duration is unknown, and that value is passed
         * through unchanged.
         */
        @Override
        public long duration() {
            return player == null ? 0 : player.getDuration();
        }

        /**
         * Returns the last source given, even if it has not been prepared yet.
         */
        @Override
        public Media currentSource() {
            return media;
        }
    }

    /**
     * Single receiver for ExoPlayer player events, video size events and ImpulseClock ticks; the
     * empty callbacks exist only to satisfy the interfaces.
     */
    private class ComponentListener implements com.google.android.exoplayer2.Player.EventListener,
            SimpleExoPlayer.VideoListener, ImpulseClock.Callback {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {}

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

        @Override
        public void onLoadingChanged(boolean isLoading) {}

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Example: after prepare, BUFFERING sends onStateChanged(1); the first READY clears
            // preparing, starts the clock, sends onPrepared and then onStateChanged(2); a later
            // READY after rebuffering sends only onStateChanged(2).
            switch (playbackState) {
                case com.google.android.exoplayer2.Player.STATE_READY:
                    // 每次prepare完成后只触发一次prepared事件
                    if (preparing) {
                        preparing = false;
                        impulseClock.start();
                        for (Report.Listener listener : listeners) {
                            listener.onPrepared();
                        }
                    }
                    break;
                case com.google.android.exoplayer2.Player.STATE_ENDED:
                    // Ticks stop at the end, so no elapsed updates follow ENDED; every state, IDLE
                    // included, is still forwarded below.
                    impulseClock.stop();
                    break;
            }
            for (Report.Listener listener : listeners) {
                listener.onStateChanged(convertState(playbackState));
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {}

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Position ticks stop on error. FailureFactory is called once for each listener, with
            // the same fixed code 3 and message.
            impulseClock.stop();
            // 通过错误工厂生成错误并上报给上层
            for (Report.Listener listener : listeners) {
                listener.onError(FailureFactory.createPlayerFailure(3, "playerError"));
            }
        }

        @Override
        public void onPositionDiscontinuity() {}

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

        @Override
        public void onElapsed() {
            // Ticks come only between the clock start on a prepared READY and its stop on stop,
            // release, ENDED or error.
            notifyTimeElapsed();
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            notifyVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }

        @Override
        public void onRenderedFirstFrame() {}
    }
}
