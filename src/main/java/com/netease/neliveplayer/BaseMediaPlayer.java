/*
 * Keeps the nine listeners an app registers on the player, so that subclasses can report events to
 * them. Each setter is final and just replaces the earlier listener, and passing null silences
 * that event. Five listeners are package-visible and are fired by other code in the package. The
 * completion, size and info listeners are private and are called only through the dispatch methods
 * here, which skip an unset listener. After clearCallbacks every field is null, so these dispatch
 * methods call nothing.
 */
package com.netease.neliveplayer;

import com.netease.neliveplayer.sdk.NELivePlayer;

/**
 * Holds the listeners that the app gives the player and tells them what happened.
 */
public abstract class BaseMediaPlayer extends NELivePlayer {
    /**
     * Package-visible, so classes in this package call these listeners themselves and must check
     * them for null.
     */
    NELivePlayer.OnPreparedListener preparedListener;
    NELivePlayer.OnSeekCompleteListener seekCompleteListener;
    NELivePlayer.OnErrorListener errorListener;
    NELivePlayer.OnVideoParseErrorListener videoParseErrorListener;
    NELivePlayer.OnDefinitionListener definitionListener;
    /**
     * Private; the completion, size and info listeners are reached only through the dispatch
     * methods below.
     */
    private NELivePlayer.OnCompletionListener completionListener;
    private NELivePlayer.OnVideoSizeChangedListener videoSizeChangedListener;
    private NELivePlayer.OnInfoListener infoListener;
    private NELivePlayer.OnBufferingUpdateListener bufferingUpdateListener;

    /**
     * Calling a setter twice keeps only the second listener, since each event has one slot rather
     * than a list.
     */
    @Override
    public final void setOnPreparedListener(NELivePlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    @Override
    public final void setOnErrorListener(NELivePlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    @Override
    public final void setOnVideoSizeChangedListener(NELivePlayer.OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    @Override
    public final void setOnCompletionListener(NELivePlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    @Override
    public final void setOnInfoListener(NELivePlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    @Override
    public final void setOnSeekCompleteListener(NELivePlayer.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public final void setOnBufferingUpdateListener(NELivePlayer.OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    @Override
    public final void setOnVideoParseErrorListener(NELivePlayer.OnVideoParseErrorListener listener) {
        videoParseErrorListener = listener;
    }

    @Override
    public final void setOnDefinitionListener(NELivePlayer.OnDefinitionListener listener) {
        definitionListener = listener;
    }

    /** Drops every listener (on release). */
    public void clearCallbacks() {
        preparedListener = null;
        seekCompleteListener = null;
        errorListener = null;
        videoParseErrorListener = null;
        definitionListener = null;
        completionListener = null;
        videoSizeChangedListener = null;
        infoListener = null;
        bufferingUpdateListener = null;
    }

    /**
     * Each dispatch method passes this player as the source and does nothing while its listener is
     * unset, for example before a setter ran or after clearCallbacks.
     */
    protected final void dispatchPlaybackFinished() {
        if (completionListener != null) {
            completionListener.onCompletion(this);
        }
    }

    protected final void dispatchVideoSize(int width, int height, int decodedWidth, int decodedHeight) {
        if (videoSizeChangedListener != null) {
            videoSizeChangedListener.onVideoSizeChanged(this, width, height, decodedWidth, decodedHeight);
        }
    }

    protected final void dispatchInfo(int what, int extra) {
        if (infoListener != null) {
            infoListener.onInfo(this, what, extra);
        }
    }
}
