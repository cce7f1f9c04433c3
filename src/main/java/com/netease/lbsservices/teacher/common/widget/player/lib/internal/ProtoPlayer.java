/*
 * Drives an Android MediaPlayer behind the Player interface and reports its progress to Report
 * listeners. source stores a Media; prepare builds a MediaPlayer, sets its data source and starts
 * preparing asynchronously; ComponentListener then receives the player's callbacks. When
 * preparation finishes, the play flag and position that play and seekTo stored in the Media are
 * applied, listeners are told, and ImpulseClock reports the position every second. One state int
 * is shared by every path, and each change is broadcast through updateState.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib.internal;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.VisibleForTesting;
import android.view.Surface;

import com.netease.lbsservices.teacher.common.widget.player.lib.Media;
import com.netease.lbsservices.teacher.common.widget.player.lib.Player;
import com.netease.lbsservices.teacher.common.widget.player.lib.failure.FailureFactory;
import com.netease.lbsservices.teacher.common.widget.player.lib.failure.PlayerFailure;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

import user.common.log.DebugLog;

/**
 * 播放器内核，使用Android原生播放器实现
 */

public class ProtoPlayer implements Player {

    private static final String TAG = "ProtoPlayer";

    private Report report;

    private Media media;
    private MediaPlayer player;
    private Surface surface;

    private ComponentListener componentListener;
    /**
     * play starts or pauses only when this is true and a player exists; it is set in onPrepared
     * and cleared on completion or error.
     */
    private boolean prepared;
    // 0: 空闲, 1: 缓冲中, 2: 播放中, 3: 播放完成
    private int currentState;
    /**
     * Buffered length in the player's duration units, derived in onBufferingUpdate.
     */
    private long currentBuffer;
    /**
     * CopyOnWriteArraySet ignores duplicate adds and lets listeners remove themselves during a
     * notification loop.
     */
    private CopyOnWriteArraySet<Report.Listener> listeners;

    private ImpulseClock impulseClock;
    /**
     * True from prepareAsync until onPrepared, onError, stop or release; while it is set, prepare
     * does nothing.
     */
    private boolean preparing;

    public ProtoPlayer() {
        report = new ProtoReport();
        componentListener = new ComponentListener();
        listeners = new CopyOnWriteArraySet<>();
        impulseClock = new ImpulseClock(componentListener);
    }

    /**
     * 设置音视频源，每次加载音视频时都需要使用最新的Media
     *
     * @param media
     */
    @Override
    public Player source(Media media) {

        // Any state except idle, including completed, releases the old player, and that also drops
        // the stored surface.
        if (currentState != 0){
            release();
        }

        this.media = media;

        return this;
    }

    //初始化播放器
    @VisibleForTesting
    void initPlayer(MediaPlayer player) {
        // Every MediaPlayer callback goes to componentListener; a surface set before the player
        // existed is applied here.
        this.player = player;
        this.player.setOnPreparedListener(componentListener);
        this.player.setOnInfoListener(componentListener);
        this.player.setOnCompletionListener(componentListener);
        this.player.setOnErrorListener(componentListener);
        this.player.setOnBufferingUpdateListener(componentListener);
        this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        if (surface != null) {
            surface(surface);
        }
    }
    //设置data
    @VisibleForTesting
    void setDataSource() {
        // Only IOException is reported to listeners; after it, the player is released so that
        // prepare stops before prepareAsync.
        try {
            // On failure the player is released and set to null, and prepare checks for that null
            // to return early.
            player.setDataSource(String.valueOf(media.uri()));
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
            notifyError(FailureFactory.createPlayerFailure(PlayerFailure.TYPE_SOURCE, "MediaPlayer setDataSource IOException ---- " + e.getMessage()));
        }
    }

    @Override
    public Player prepare() {

        if (!preparing) {
            // After a completed or playing state, release clears the surface, so the new
            // MediaPlayer has none until surface is called again; after stop the state is already
            // 0 and the surface is kept.
            if (currentState != 0) {
                release();
            }

            if (media == null) {
                throw new NullPointerException("在加载音视频之前必须给播放器设置需要播放的Media");
            }

            if (player == null) {
                initPlayer(new MediaPlayer());
            }
            setDataSource();
            // A null player here means setDataSource failed and listeners already got onError; the
            // state stays unchanged.
            if (player == null) {
                return this;
            }
            prepared = false;
            preparing = true;
            player.prepareAsync();
            // Buffering state 1 is broadcast at once, before the asynchronous preparation
            // finishes.
            updateState(1);
        }
        return this;
    }

    @Override
    public Player play(boolean allowed) {
        if (media == null) {
            DebugLog.i(TAG, "media is null");
            return this;
        }

        // The flag is kept on media, so play(true) called before preparation takes effect in
        // onPrepared.
        media.allowPlay(allowed);

        if (player != null && prepared) {
            if (allowed) {
                player.start();
            } else {
                player.pause();
            }
        }

        return this;
    }

    @Override
    public Player seekTo(long position) {
        if (media == null) {
            DebugLog.i(TAG, "media is null");
            return this;
        }

        // The position is kept on media, so onPrepared can seek to it after preparation.
        media.setPosition(position);

        if (player != null) {
            // MediaPlayer takes an int millisecond position, so the long is narrowed here.
            player.seekTo((int) position);
        }
        return this;
    }

    @Override
    public Player surface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
        return this;
    }

    @Override
    public Player setVolume(float volume) {
        if (player != null) {
            // The same level is applied to the left and right channels.
            player.setVolume(volume, volume);
        }
        return this;
    }

    @Override
    public void stop() {
        // Unlike release, stop keeps the surface, so the next prepare gives it to the new
        // MediaPlayer through initPlayer.
        impulseClock.stop();

        if (player != null) {
            player.stop();
            player.release();
            player = null;
            // State 0 is broadcast only when a player existed.
            updateState(0);
        }
        preparing = false;
    }

    @Override
    public void release() {
        impulseClock.stop();

        surface = null;

        if (player != null) {
            player.reset();
            player.release();
            player = null;
            updateState(0);
        }
        preparing = false;
    }

    @Override
    public Report report() {
        return report;
    }

    //更新播放状态
    private void updateState(int state) {
        this.currentState = state;

        // Listeners are called synchronously on whichever thread changed the state.
        for (Report.Listener listener : listeners) {
            listener.onStateChanged(currentState);
        }
    }
    //通知加载完成
    private void notifyPrepared() {
        for (Report.Listener listener : listeners) {
            listener.onPrepared();
        }
    }
    //通知出错
    private void notifyError(PlayerFailure failure) {
        for (Report.Listener listener : listeners) {
            listener.onError(failure);
        }
    }
    //通知时间到达
    private void notifyTimeElapsed() {
        // Positions are reported only while buffering or playing, not when idle or completed.
        if (!isWorking()) {
            return;
        }

        for (Report.Listener listener : listeners) {
            listener.onTimeElapsed(player.getCurrentPosition());
        }
    }
    //通知视频尺寸改变
    private void notifyVideoSizeChanged(int width, int height) {
        for (Report.Listener listener : listeners) {
            // The last two arguments are always 0 and 1.0f.
            listener.onVideoSizeChanged(width, height, 0, 1.0f);
        }
    }

    private boolean isWorking() {
        return currentState == 1 || currentState == 2;
    }

    private class ComponentListener implements MediaPlayer.OnPreparedListener,
            MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener,
            ImpulseClock.Callback {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // The flags are set first because play(true) starts playback only when prepared is
            // true.
            prepared = true;
            preparing = false;

            notifyVideoSizeChanged(mp.getVideoWidth(), mp.getVideoHeight());

            if (media.play()) {
                play(true);
            }

            // A stored position of 0 or less skips the seek.
            if (media.position() > 0) {
                seekTo(media.position());
            }

            // Listeners hear onPrepared before the state moves to 2.
            notifyPrepared();

            updateState(2);

            // Started only here; onCompletion, onError, stop and release stop it.
            impulseClock.start();
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            switch (what) {
            // Buffering start and end map to states 1 and 2; other info codes leave the state
            // alone.
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                updateState(1);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                updateState(2);
                break;
            }

            return false;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            prepared = false;
            impulseClock.stop();
            updateState(3);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            prepared = false;
            preparing = false;
            impulseClock.stop();
            notifyError(FailureFactory.createPlayerFailure(PlayerFailure.TYPE_SOURCE, "MediaPlayer onError ---- what: " + what + ", extra: " + extra));
            // Returning false makes MediaPlayer call onCompletion next, which broadcasts state 3.
            return false;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // Example: percent 40 with a duration of 200000 gives 0.4 × 200000 = 80000.
            currentBuffer = (long) (percent / 100.0f * player.getDuration());
        }

        @Override
        public void onElapsed() {
            notifyTimeElapsed();
        }
    }

    private class ProtoReport implements Report {

        @Override
        public void addListener(Listener listener) {
            listeners.add(listener);
        }

        @Override
        public void removeListener(Listener listener) {
            listeners.remove(listener);
        }

        @Override
        public boolean allowPlay() {
            // False when no media is set.
            return media != null && media.play();
        }

        @Override
        public boolean preparing() {
            return preparing;
        }

        @Override
        public int state() {
            return currentState;
        }

        @Override
        public long currentBuffer() {
            return currentBuffer;
        }

        @Override
        public long currentPosition() {
            // 0 while there is no player, for example before prepare or after stop or release.
            return player == null ? 0 : player.getCurrentPosition();
        }

        @Override
        public long duration() {
            // 0 while there is no player.
            return player == null ? 0 : player.getDuration();
        }

        @Override
        public Media currentSource() {
            return media;
        }
    }
}
