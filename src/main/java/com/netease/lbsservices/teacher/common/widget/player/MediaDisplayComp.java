/*
 * Shows video frames on a TextureView that it creates on attach, and hands the rendering surface
 * to the player through its listeners; the built-in listener calls player.surface. When the
 * texture becomes available, a Surface is made from it and sent out, and when the texture is
 * destroyed, null is sent. Video-size reports from the player set the layout's aspect ratio.
 * Orientation events record the landscape state and, for one player setup found by isBadCase, seek
 * to the current position.
 */
package com.netease.lbsservices.teacher.common.widget.player;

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

public class MediaDisplayComp extends AspectRatioFrameLayout implements DisplayComp {

    private Player player;
    private CopyOnWriteArraySet<Listener> listeners;
    private PlayerListener playerListener;
    private TextureView textureView;
    private SurfaceListener surfaceListener;
    private Surface currentSurface;
    /**
     * Set by orientation events; while true, updateSurface stops after the built-in listener.
     */
    private boolean landscapeStatus;

    public MediaDisplayComp(@NonNull Context context) {
        this(context, null);
    }

    public MediaDisplayComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaDisplayComp(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        listeners = new CopyOnWriteArraySet<>();
        // Added first, so iteration in insertion order reaches it before any outside listener.
        listeners.add(new BuiltInListener());
        playerListener = new PlayerListener();
        surfaceListener = new SurfaceListener();
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void attach(Player player) {
        this.player = player;
        this.player.report().addListener(playerListener);
        // Clearing the children first means that attaching again still leaves a single
        // TextureView.
        removeAllViews();
        addTextureView();
    }

    @Override
    public void detach() {
        if (textureView != null) {
            // Unhooks the surface callbacks; the view itself stays in the layout until the next
            // attach clears it.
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
        switch (event.getId()) {
            case Events.ORIENTATION_LANDSCAPE_START:
                landscapeStatus = true;
                // When isBadCase holds, entering and leaving landscape both seek to the current
                // position.
                if (player != null && isBadCase()) {
                    long position = player.report().currentPosition();
                    player.seekTo(position);
                }
                break;
            case Events.ORIENTATION_LANDSCAPE_END:
                landscapeStatus = false;
                if (player != null && isBadCase()) {
                    long position = player.report().currentPosition();
                    player.seekTo(position);
                }
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void addTextureView() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        TextureView view = new TextureView(getContext());
        view.setLayoutParams(layoutParams);
        view.setSurfaceTextureListener(surfaceListener);
        addView(view);
        textureView = view;
    }

    private void updateSurface(Surface newSurface) {
        for (Listener listener : listeners) {
            // The built-in listener comes first in the set, so in landscape it still gets the
            // surface while every later listener is skipped.
            if (landscapeStatus && !BuiltInListener.class.isInstance(listener)) {
                break;
            }
            listener.onSurfaceUpdate(newSurface);
        }
    }

    private boolean isBadCase() {
        boolean badCase = false;
        if (player != null) {
            if (player instanceof PlayerModule) {
                PlayerModule module = (PlayerModule) player;
                Player playerImpl = module.config().getPlayer();
                if (playerImpl != null) {
                    // Matches on the simple class name, so any class named ExoPlayer counts, and
                    // only on API levels below 23.
                    if (playerImpl.getClass().getSimpleName().equals("ExoPlayer")) {
                        if (Build.VERSION.SDK_INT < 23) {
                            badCase = true;
                        }
                    }
                }
            }
        }
        return badCase;
    }

    private class BuiltInListener implements Listener {
        @Override
        public void onSurfaceUpdate(Surface newSurface) {
            if (player != null) {
                player.surface(newSurface);
            }
        }
    }

    private class PlayerListener extends SimplePlayerListener {

        @Override
        public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
            // Width is scaled by the pixel aspect ratio; e.g. 1920x1080 with ratio 1.0 gives about
            // 1.78. A zero height falls back to 1.
            float videoAspectRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
            setAspectRatio(videoAspectRatio);
        }
    }

    private class SurfaceListener implements TextureView.SurfaceTextureListener {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            currentSurface = new Surface(texture);
            updateSurface(currentSurface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            // Null is sent only if a surface was handed out, so a second destroy sends nothing.
            if (currentSurface != null) {
                currentSurface = null;
                updateSurface(null);
            }
            // Returning true tells the TextureView to release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    }
}
