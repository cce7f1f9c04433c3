// Stand-in for the live player's native engine (NEMediaPlayerEngine over the libraries nelpengine,
// nelprender and neliveplayer: demuxer, decoders and renderer), which can't be had. It hands the
// stream to the platform's MediaPlayer (under Robolectric its shadow, which plays the sources that
// the stand-ins serve) and reports to NEMediaPlayerImpl.postNativeEvent what the engine reports:
// prepared (1), first video frame (200/3), buffering start and end (200/701, 200/702), video size
// (5, 10001), seek complete (4), completion (2), the decoder in use (1001), the connect and
// first-screen times (405, 408), and errors (100) with the engine's codes: a stream that can't be
// opened is a connect error, -1002 for rtmp and -1001 for any other. It decrypts nothing, gives
// no raw frames or snapshots, reads no index files, applies no buffer tuning or speed, and counts
// only the stalls in its statistics.
package com.netease.neliveplayer;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.Surface;

import com.netease.neliveplayer.misc.PlayInfo;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class NEMediaPlayerEngine implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener {

    public interface EngineListener {
        void onVideoRawFrame(byte[] data, int width, int height);

        void onAudioRawFrame(byte[] data, int sampleRateInHz, int channelCount, int pcmDataSizeInBytes);

        void onReleaseSuccess();
    }

    private static long lastHandle;

    private final WeakReference<NEMediaPlayerImpl> weakThiz;
    private final EngineListener listener;
    private final MediaPlayer player = new MediaPlayer();
    private long nativeHandle;
    private String path;
    private int openError;
    private boolean prepared, started, startOnPrepared = true, hardware, mute;
    private long seekAtStart, prepareStart, preparedAt;
    private float volume = 1f;
    private int bufferedPercent, stalls;

    public NEMediaPlayerEngine(NEMediaPlayerImpl player) {
        weakThiz = new WeakReference<>(player);
        listener = player;
        synchronized (NEMediaPlayerEngine.class) {
            // Each engine gets the next count from 1 rather than a native player; release sets it
            // to 0, after which the calls that check it do nothing.
            nativeHandle = ++lastHandle;
        }
        this.player.setOnPreparedListener(this);
        this.player.setOnErrorListener(this);
        this.player.setOnInfoListener(this);
        this.player.setOnCompletionListener(this);
        this.player.setOnBufferingUpdateListener(this);
        this.player.setOnVideoSizeChangedListener(this);
        this.player.setOnSeekCompleteListener(this);
    }

    public long getNativeMediaPlayer() {
        return nativeHandle;
    }

    private void post(int what, int arg1, int arg2) {
        NEMediaPlayerImpl.postNativeEvent(weakThiz, what, arg1, arg2, null);
    }

    /**
     * The keys and values are dropped, and a path MediaPlayer can't take is only reported once
     * prepareAsync runs.
     */
    public void setDataSource(String path, String[] keys, String[] values) throws IOException {
        this.path = path;
        openError = 0;
        try {
            player.setDataSource(path);
        } catch (IOException | RuntimeException e) {
            openError = path != null && path.startsWith("rtmp") ? -1002 : -1001;
        }
    }

    public void prepareAsync(byte[] decryptionKey) {
        prepareStart = SystemClock.elapsedRealtime();
        if (openError != 0) {
            post(100, openError, 0);
            return;
        }
        try {
            player.prepareAsync();
        } catch (IllegalStateException e) {
            post(100, path != null && path.startsWith("rtmp") ? -1002 : -1001, 0);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        preparedAt = SystemClock.elapsedRealtime();
        post(1001, hardware ? 1 : 0, 0);
        post(405, (int) (preparedAt - prepareStart), 0);
        post(1, 0, 0);
        if (seekAtStart > 0) {
            mp.seekTo((int) seekAtStart);
        }
        if (startOnPrepared) {
            start();
        }
    }

    /**
     * The first-frame event is posted at the first start after prepare, not when a frame is drawn;
     * 408 gives the ms since prepared and since prepareAsync.
     */
    public void start() {
        if (!prepared || nativeHandle == 0) {
            return;
        }
        player.start();
        if (!started) {
            started = true;
            long now = SystemClock.elapsedRealtime();
            post(200, 3, 0);
            post(408, (int) (now - preparedAt), (int) (now - prepareStart));
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void stop() {
        if (prepared) {
            player.stop();
            prepared = false;
            started = false;
        }
    }

    public void reset() {
        if (nativeHandle != 0) {
            player.reset();
        }
        prepared = false;
        started = false;
        openError = 0;
        bufferedPercent = 0;
    }

    public void release() {
        if (nativeHandle != 0) {
            player.release();
            nativeHandle = 0;
            prepared = false;
        }
        listener.onReleaseSuccess();
    }

    public void seekTo(long msec) {
        if (prepared) {
            player.seekTo((int) msec);
        }
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public long getPlayableDuration() {
        // The buffered share of the duration: 60000 ms at 25 percent gives 15000.
        return getDuration() * bufferedPercent / 100;
    }

    /**
     * Stable and real positions are both just the current position here.
     */
    public long getCurrentStablePosition() {
        return getCurrentPosition();
    }

    public long getCurrentRealPosition() {
        return getCurrentPosition();
    }

    public boolean isPlay() {
        return prepared && player.isPlaying();
    }

    public void setSurface(Surface surface) {
        if (nativeHandle != 0) {
            player.setSurface(surface);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        applyVolume();
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    private void applyVolume() {
        if (nativeHandle != 0) {
            player.setVolume(mute ? 0f : volume, mute ? 0f : volume);
        }
    }

    /** Of the ijk-style options, the engine follows start-on-prepared, seek-at-start and mediacodec. */
    public void setOption(int category, String name, long value) {
        // The category is ignored, and so is any other option name.
        if ("start-on-prepared".equals(name)) {
            startOnPrepared = value != 0;
        } else if ("seek-at-start".equals(name)) {
            seekAtStart = value;
        } else if ("mediacodec".equals(name)) {
            hardware = value != 0;
        }
    }

    /** The stalls (buffering starts) since the last call go to data[4]; the rates stay 0. */
    public void getStatisticsData(int[] data) {
        java.util.Arrays.fill(data, 0);
        data[4] = stalls;
        stalls = 0;
    }

    public boolean getSnapshot(Bitmap bitmap) {
        return false;
    }

    public String getVideoCodecInfo() {
        return null;
    }

    public String getAudioCodecInfo() {
        return null;
    }

    public int registerGetVideoRawDataCB(int format) {
        return -1;
    }

    public int registerGetAudioRawDataCB() {
        return -1;
    }

    public ArrayList<PlayInfo> parsePlayInfoList(String indexFile) {
        return new ArrayList<>();
    }

    /**
     * Format, log level, launch delay, analyze duration and FLV key length are ignored, like the
     * buffer settings.
     */
    public void setFormat(String format) {
    }

    public void setPlaybackSpeed(float speed) {
    }

    public void setBufferStrategy(int strategy) {
    }

    public void setLogLevel(int level) {
    }

    public void setLaunchDelay(int ms) {
    }

    public void setBufferTime(int ms) {
    }

    public void setBufferParam(int... params) {
    }

    public void setAnalyzeDuration(int duration) {
    }

    public void setFlvKeyLen(int length) {
    }

    public void adjustBufferSize() {
    }

    public void adjustJitterBuffer() {
    }

    // ---- the platform player's events

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Only IO and timeout extras become connect codes, and other errors keep MediaPlayer's
        // what; returning true keeps MediaPlayer from calling onCompletion after the error.
        prepared = false;
        int code = what;
        if (extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            code = path != null && path.startsWith("rtmp") ? -1002 : -1001;
        }
        post(100, code, extra);
        return true;
    }

    /** Buffering starts and ends go on; the first frame is told by start. */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            stalls++;
        }
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            post(200, what, extra);
        }
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        post(2, 0, 0);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferedPercent = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        post(5, width, height);
        post(10001, width, height);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        post(4, 0, 0);
    }
}
