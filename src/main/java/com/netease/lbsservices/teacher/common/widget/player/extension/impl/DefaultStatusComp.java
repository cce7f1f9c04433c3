/*
 * Shows at most one status overlay (loading, buffering, end, or any view registered later) over
 * the video, driven by the attached player. The constructor inflates the layout and maps each
 * status id to a child view; setStatus always hides every mapped view before revealing one. Once
 * attached, the inner PlayerListener turns report callbacks into statuses, while onEvent shows
 * loading when a prepare event is posted. A tap on the restart button hides all statuses and
 * notifies every StatusComp.Listener, starting with the built-in one that restarts the bound
 * player.
 */
package com.netease.lbsservices.teacher.common.widget.player.extension.impl;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.widget.player.extension.StatusComp;
import com.netease.lbsservices.teacher.common.widget.player.lib.Events;
import com.netease.lbsservices.teacher.common.widget.player.lib.Player;
import com.netease.lbsservices.teacher.common.widget.player.lib.SimplePlayerListener;
import com.netease.lbsservices.teacher.common.widget.player.lib.event.Event;
import com.netease.lbsservices.teacher.common.widget.player.lib.failure.PlayerFailure;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 播放状态界面组件默认实现.
 *
 */
public class DefaultStatusComp extends FrameLayout implements StatusComp {

    private ComponentListener componentListener;
    private PlayerListener playerListener;
    /**
     * Set that keeps insertion order and drops duplicates; iteration works on a snapshot, so
     * listeners may be added while onClick walks it.
     */
    private CopyOnWriteArraySet<StatusComp.Listener> listeners;
    private SparseArray<View> statusViews;

    private Player player;

    public DefaultStatusComp(@NonNull Context context) {
        this(context, null);
    }

    public DefaultStatusComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultStatusComp(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come first, because the findViewById calls below look up children of this
        // layout.
        LayoutInflater.from(context).inflate(getLayoutRes(), this);
        componentListener = new ComponentListener();
        playerListener = new PlayerListener();
        listeners = new CopyOnWriteArraySet<>();
        // Added first, so the built-in restart runs before any listener passed to addListener.
        listeners.add(new BuiltInListener());

        statusViews = new SparseArray<>();
        // The layout must provide these ids, because clearStatus calls setVisibility on every
        // stored value without a null check.
        statusViews.put(STATUS_LOADING, findViewById(R.id.video_status_loading));
        statusViews.put(STATUS_BUFFERING, findViewById(R.id.video_status_buffering));
        statusViews.put(STATUS_END, findViewById(R.id.video_status_end));
        findViewById(R.id.video_status_restart_btn).setOnClickListener(componentListener);
    }

    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.core_video_status_view;
    }

    @Override
    public void addListener(StatusComp.Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void setStatus(int status) {
        // Clearing first keeps at most one status visible; a status with no mapped view, such as
        // STATUS_ERROR until setupStatusView maps one, leaves everything hidden.
        clearStatus();
        View view = statusViews.get(status);
        if (view != null) {
            view.setVisibility(VISIBLE);
        }
    }

    @Override
    public void clearStatus() {
        final int size = statusViews.size();
        for (int i = 0; i < size; i++) {
            statusViews.valueAt(i).setVisibility(GONE);
        }
    }

    @Override
    public void setupStatusView(int status, View view) {
        // Replacing a mapping removes the old view from this layout, so only the new one stays in
        // the hierarchy; the new view starts hidden and fills the parent.
        View currentView = statusViews.get(status);
        if (currentView != null) {
            removeView(currentView);
        }

        statusViews.put(status, view);
        view.setVisibility(GONE);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void attach(Player player) {
        this.player = player;
        // The listener goes on the player's report; for a PlayerModule that is its worker's
        // report, so state callbacks come from the underlying player.
        this.player.report().addListener(playerListener);
    }

    @Override
    public void detach() {
        // Calling detach before attach or twice only clears the reference.
        if (player != null) {
            player.report().removeListener(playerListener);
        }
        player = null;
    }

    @Override
    public void onEvent(Event event) {
        // Delivered when this component is subscribed through PlayerEvent, as
        // PlayerModule.addComponent does; PLAYER_PREPARE is posted before the worker prepares, so
        // loading shows first and onPrepared later clears it.
        switch (event.getId()) {
            case Events.PLAYER_PREPARE: {
                setStatus(STATUS_LOADING);
                break;
            }
            default:
                break;
        }
    }

    private class ComponentListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.video_status_restart_btn) {
                clearStatus();
                for (StatusComp.Listener listener : listeners) {
                    listener.onRestartClicked();
                }
            }
        }
    }

    private class PlayerListener extends SimplePlayerListener {

        @Override
        public void onStateChanged(int state) {
            // IDLE and READY hide all statuses, BUFFERING and END show their views, and any other
            // value is ignored.
            switch (state) {
                case Player.STATE_IDLE: {
                    clearStatus();
                    break;
                }
                case Player.STATE_BUFFERING: {
                    setStatus(STATUS_BUFFERING);
                    break;
                }
                case Player.STATE_READY: {
                    clearStatus();
                    break;
                }
                case Player.STATE_END: {
                    setStatus(STATUS_END);
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onPrepared() {
            clearStatus();
        }

        @Override
        public void onError(PlayerFailure error) {
            setStatus(STATUS_ERROR);
        }
    }

    private class BuiltInListener implements StatusComp.Listener {

        @Override
        public void onRestartClicked() {
            // Through a PlayerModule, stop, prepare and seekTo(0) each post their event, and the
            // prepare event puts this view back into the loading status.
            if(player!=null){
                player.stop();
                player.prepare();
                player.seekTo(0);
            }
        }

        @Override
        public void onRetryClicked() {

        }
    }
}
