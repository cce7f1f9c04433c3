/*
 * Hosts the video surface for a player and sizes itself to the video's aspect ratio. attach places
 * a new TextureView inside; when its SurfaceTexture becomes available or is destroyed, the
 * matching Surface or null goes to the registered listeners, and the built-in one hands it to the
 * player. While the landscape flag set by orientation events is on, only the built-in listener
 * gets surface updates. For one player class below API 23, a configuration change seeks to the
 * current position and resumes play.
 */
package com.netease.lbsservices.teacher.common.widget.player.extension.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.netease.lbsservices.teacher.common.widget.player.extension.AspectRatioFrameLayout;
import com.netease.lbsservices.teacher.common.widget.player.extension.DisplayComp;
import com.netease.lbsservices.teacher.common.widget.player.lib.Events;
import com.netease.lbsservices.teacher.common.widget.player.lib.Player;
import com.netease.lbsservices.teacher.common.widget.player.lib.PlayerModule;
import com.netease.lbsservices.teacher.common.widget.player.lib.SimplePlayerListener;
import com.netease.lbsservices.teacher.common.widget.player.lib.event.Event;

import java.util.concurrent.CopyOnWriteArraySet;

public class DefaultDisplayComp extends AspectRatioFrameLayout implements DisplayComp {
    /**
     * Insertion-ordered set; the built-in listener from the initializer below is always first.
     */
    private CopyOnWriteArraySet<DisplayComp.Listener> listeners = new CopyOnWriteArraySet<>();
    {
        listeners.add(new BuiltInListener());
    }

    private TextureView textureView;

    private PlayerListener playerListener = new PlayerListener();
    private SurfaceListener surfaceListener = new SurfaceListener();

    private Player player;
    private Surface currentSurface;
    /**
     * Set and cleared by ORIENTATION_LANDSCAPE_START and ORIENTATION_LANDSCAPE_END in onEvent;
     * read by updateSurface.
     */
    private boolean landscapeStatus;

    public DefaultDisplayComp(@NonNull Context context) {
        this(context, null);
    }

    public DefaultDisplayComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultDisplayComp(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Surface delivery starts from this view's texture callbacks, so nothing reaches the player
     * until its SurfaceTexture becomes available.
     */
    private void addTextureView() {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextureView textureView = new TextureView(getContext());
        textureView.setLayoutParams(lp);
        textureView.setSurfaceTextureListener(surfaceListener);
        addView(textureView);
        this.textureView = textureView;
    }

    private void updateSurface(Surface surface) {
        for (Listener listener: listeners) {
            // Built-in listeners are matched by class, so they receive every update; other
            // listeners get none while landscapeStatus is true.
            if (!landscapeStatus || BuiltInListener.class.isInstance(listener)) {
                listener.onSurfaceUpdate(surface);
            }
        }
    }

    @Override
    public void attach(Player player) {
        this.player = player;
        this.player.report().addListener(playerListener);
        // Clears earlier children, so each attach leaves one fresh TextureView.
        removeAllViews();
        addTextureView();
    }

    @Override
    public void detach() {
        // Stops texture callbacks from reaching this component; the view stays a child until the
        // next attach removes it.
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }
        if (player != null) {
            player.report().removeListener(playerListener);
        }
        player = null;
    }

    @Override
    public void onEvent(Event event) {
        // These are posted by DefaultOrientationComp when entering landscape and returning
        // to portrait.
        switch (event.getId()) {
            case Events.ORIENTATION_LANDSCAPE_START:
                landscapeStatus = true;
                break;
            case Events.ORIENTATION_LANDSCAPE_END:
                landscapeStatus = false;
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // isBadCase is false without a player, so the player calls below never see null.
        if (isBadCase()) {
            long position = player.report().currentPosition();
            player.seekTo(position);
            player.play(true);
        }
    }

    /* 使用ExoPlayer且系统版本低于API 23 */
    private boolean isBadCase() {
        // Matches on the simple class name of the configured player, so any class named ExoPlayer
        // qualifies regardless of package.
        if (player instanceof PlayerModule) {
            com.netease.lbsservices.teacher.common.widget.player.lib.Player playerImpl = ((PlayerModule) player).config().getPlayer();
            if (playerImpl != null && playerImpl.getClass().getSimpleName().equals("ExoPlayer")) {
                if (Build.VERSION.SDK_INT < 23) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 内置Listener
     */
    private class BuiltInListener implements DisplayComp.Listener {

        @Override
        public void onSurfaceUpdate(Surface surface) {
            if (player != null) {
                player.surface(surface);
            }
        }
    }

    private class PlayerListener extends SimplePlayerListener {
        @Override
        public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
            // Display ratio is width times pixel aspect over height, e.g. 1440x1080 with pixel
            // ratio 1.333 gives about 1.777; a zero height falls back to 1.
            float aspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
            setAspectRatio(aspectRatio);
        }
    }

    private class SurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            // A new Surface wraps each available texture and is pushed to listeners at once.
            currentSurface = new Surface(surface);
            updateSurface(currentSurface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            // The check makes a destroyed texture push null only once, and only after a surface
            // was sent.
            if (currentSurface != null) {
                currentSurface = null;
                updateSurface(null);
            }
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {

        }
    }
}
