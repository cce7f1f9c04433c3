/*
 * Stand-in for the live player's engine (NEMediaPlayerImpl over its native decoder and renderer,
 * which issue #14 brings): NELivePlayer.create gives this until then. It hands the stream to the
 * platform's MediaPlayer (under Robolectric its shadow, which plays the data sources a test
 * registers) and reports prepared, info (buffering, first frame), size, completion and errors in
 * the player's terms: a connection error of an rtmp stream is -1002, of any other -1001. It
 * decrypts nothing, gives no raw frames and has one definition.
 */
package stubs.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.netease.neliveplayer.sdk.NECallback;
import com.netease.neliveplayer.sdk.NEDefinitionData;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.neliveplayer.sdk.NEMediaInfo;

import java.io.IOException;

public class StandInLivePlayer extends NELivePlayer implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnSeekCompleteListener {

    private static final int DECRYPTION_FAILED = 6;

    private MediaPlayer player;
    private String dataSource;
    private SurfaceHolder display;
    private Surface surface;
    private boolean prepared, autoplay = true, mute;
    private float volume = 1f;
    private int bufferedPercent;
    private OnPreparedListener preparedListener;
    private OnErrorListener errorListener;
    private OnVideoSizeChangedListener sizeListener;
    private OnCompletionListener completionListener;
    private OnInfoListener infoListener;
    private OnSeekCompleteListener seekListener;
    private OnBufferingUpdateListener bufferingListener;

    public StandInLivePlayer(Context context) {
    }

    @Override
    public boolean setDataSource(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setDataSource(path);
        dataSource = path;
        if (display != null) {
            player.setDisplay(display);
        } else if (surface != null) {
            player.setSurface(surface);
        }
        applyVolume();
        return true;
    }

    @Override
    public void prepareAsync() {
        if (player == null) {
            throw new IllegalStateException("no data source");
        }
        player.prepareAsync();
    }

    @Override
    public void start() {
        if (prepared) {
            player.start();
        }
    }

    @Override
    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
            prepared = false;
        }
    }

    @Override
    public void reset() {
        if (player != null) {
            player.reset();
            prepared = false;
        }
    }

    @Override
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        bufferedPercent = 0;
    }

    @Override
    public void seekTo(long msec) {
        if (prepared) {
            player.seekTo((int) msec);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        display = surfaceHolder;
        if (player != null) {
            player.setDisplay(surfaceHolder);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public void setVolume(float volume) {
        this.volume = volume;
        applyVolume();
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    private void applyVolume() {
        if (player != null) {
            float v = mute ? 0f : volume;
            player.setVolume(v, v);
        }
    }

    @Override
    public NEMediaInfo getMediaInfo() {
        NEMediaInfo info = new NEMediaInfo();
        info.mMediaPlayerName = "MediaPlayer";
        return info;
    }

    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public void setShouldAutoplay(boolean shouldAutoplay) {
        autoplay = shouldAutoplay;
    }

    @Override
    public int getVideoWidth() {
        return prepared ? player.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? player.getVideoHeight() : 0;
    }

    @Override
    public void setHardwareDecoder(boolean isHardware) {
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public boolean getSnapshot(Bitmap bitmap) {
        return false;
    }

    @Override
    public void prepareAsyncWithDecryptionToken(String privateKey, String publicKey, String iv256, String iv128,
                                                OnDecryptionListener listener) {
        listener.onDecryption(DECRYPTION_FAILED);
    }

    @Override
    public void prepareAsyncWithDecryptionKey(byte[] decryptionKey, int length, OnDecryptionListener listener) {
        listener.onDecryption(DECRYPTION_FAILED);
    }

    @Override
    public void setPlaybackTimeout(long timeout) {
    }

    @Override
    public void setBufferStrategy(int bufferStrategy) {
    }

    @Override
    public void setOnVideoParseErrorListener(OnVideoParseErrorListener listener) {
    }

    @Override
    public void switchContentUrlWithDecryptionToken(String url, String privateKey, String publicKey, String iv256,
                                                    String iv128, OnDecryptionListener listener) {
        listener.onDecryption(DECRYPTION_FAILED);
    }

    @Override
    public void switchContentUrlWithDecryptionKey(String url, byte[] decryptionKey, int length, OnDecryptionListener listener) {
        listener.onDecryption(DECRYPTION_FAILED);
    }

    @Override
    public void switchContentUrl(String url) {
        try {
            if (setDataSource(url)) {
                prepareAsync();
            }
        } catch (IOException e) {
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public void setPlaybackSpeed(float speed) {
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public void setOnCurrentRealTimeListener(long interval, OnCurrentRealTimeListener listener) {
    }

    @Override
    public long getCurrentRealTime() {
        return getCurrentPosition();
    }

    @Override
    public void setOnCurrentSyncTimestampListener(long interval, OnCurrentSyncTimestampListener listener) {
    }

    @Override
    public void setOnDefinitionListener(OnDefinitionListener listener) {
    }

    @Override
    public void setAutoSwitchDefinition(boolean autoSwitchDefinition) {
    }

    @Override
    public void switchDefinition(NEDefinitionData.DefinitionType definitionType, NECallback<Void> callback) {
        callback.onException(new UnsupportedOperationException("one definition only"));
    }

    @Override
    public long getCurrentSyncTimestamp() {
        return getCurrentPosition();
    }

    @Override
    public long getPlayableDuration() {
        return getDuration() * bufferedPercent / 100;
    }

    @Override
    public int setOnAudioFrameFilterListener(OnAudioFrameFilterListener listener) {
        return -1;
    }

    @Override
    public int setOnVideoFrameFilterListener(NEVideoFormat format, OnVideoFrameFilterListener listener) {
        return -1;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    // ---- the platform player's events

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (autoplay) {
            mp.start();
        }
        if (preparedListener != null) {
            preparedListener.onPrepared(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        prepared = false;
        int code = what;
        if (extra == MediaPlayer.MEDIA_ERROR_IO || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT) {
            code = dataSource != null && dataSource.startsWith("rtmp") ? -1002 : -1001;
        }
        return errorListener != null && errorListener.onError(this, code, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return infoListener != null && infoListener.onInfo(this, what, extra);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        bufferedPercent = percent;
        if (bufferingListener != null) {
            bufferingListener.onBufferingUpdate(this, percent);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (sizeListener != null) {
            sizeListener.onVideoSizeChanged(this, width, height, 1, 1);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (seekListener != null) {
            seekListener.onSeekComplete(this);
        }
    }
}
