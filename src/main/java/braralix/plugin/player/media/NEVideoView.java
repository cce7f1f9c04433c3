package braralix.plugin.player.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.netease.neliveplayer.sdk.NELivePlayer;

import java.io.IOException;

/**
 * Plays a live stream (an rtmp or http address) through the live player that NELivePlayer.create
 * gives, on this view's surface; it starts as soon as it is prepared. During a phone call the
 * stream pauses; in the background the player is let go and the stream pulled anew on return.
 * An address that can't be opened is reported to the error listener like a failed connection.
 */
public class NEVideoView extends SurfaceView {

    /** The player's errors for a missing address and for a stream it can't connect to. */
    private static final int ERROR_URL_NULL = -3001;
    private static final int ERROR_HTTP_CONNECT = -1001;
    private static final int ERROR_RTMP_CONNECT = -1002;

    private NELivePlayer player;
    private String path;
    private NELivePlayer.OnErrorListener errorListener;
    /**
     * Kept so the player gets the surface whichever exists first: surfaceCreated hands it to an
     * open player, and openVideo hands it to a new one.
     */
    private SurfaceHolder surfaceHolder;

    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            if (player != null) {
                player.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The player loses its display along with the surface and gets it back when the
            // surface is created again.
            surfaceHolder = null;
            if (player != null) {
                player.setDisplay(null);
            }
        }
    };

    public NEVideoView(Context context) {
        super(context);
        getHolder().addCallback(surfaceCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void setVideoPath(String path) {
        this.path = path;
    }

    public void setOnErrorListener(NELivePlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    /** Opens the stream, or goes on playing it after a pause. */
    public void start() {
        // There is no player at first or after destroy, and then the stream is opened anew.
        if (player == null) {
            openVideo();
        } else {
            player.start();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void openVideo() {
        player = NELivePlayer.create(getContext());
        player.setOnErrorListener(new NELivePlayer.OnErrorListener() {
            @Override
            public boolean onError(NELivePlayer nePlayer, int what, int extra) {
                return errorListener != null && errorListener.onError(nePlayer, what, extra);
            }
        });
        // Playback begins by itself once prepareAsync finishes.
        player.setShouldAutoplay(true);
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        try {
            if (player.setDataSource(path)) {
                player.prepareAsync();
            } else {
                // setDataSource returned false, meaning there is no usable address.
                reportError(ERROR_URL_NULL);
            }
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // The code follows the address: "rtmp..." gives -1002, and anything else, null
            // included, gives -1001.
            reportError(path != null && path.startsWith("rtmp") ? ERROR_RTMP_CONNECT : ERROR_HTTP_CONNECT);
        }
    }

    /** Later, as the player reports its errors. */
    private void reportError(final int what) {
        // The player of the failed open, even if it has been replaced or released by the time the
        // post runs.
        final NELivePlayer failed = player;
        // Posted so the listener hears the error on the main thread, after openVideo has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(failed, what, 0);
                }
            }
        });
    }

    public void destroy() {
        if (player != null) {
            player.release();
            // Null lets start and restorePlayWithForeground open a new player. A second call does
            // nothing.
            player = null;
        }
    }

    public void stopPlayWithCall() {
        if (player != null) {
            // Pausing keeps the player, so restorePlayWithCall can carry on from here.
            player.pause();
        }
    }

    public void restorePlayWithCall() {
        if (player != null) {
            player.start();
        }
    }

    public void stopPlayWithBackground() {
        // Releases the player entirely rather than pausing it.
        destroy();
    }

    public void restorePlayWithForeground() {
        // Reopens only if the background released the player; a player that is still there is left
        // as it is.
        if (player == null) {
            openVideo();
        }
    }
}
