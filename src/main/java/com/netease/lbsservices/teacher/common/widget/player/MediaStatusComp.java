/*
 * Overlay that shows one status panel at a time over the player: a loading indicator shared by
 * loading and buffering, a replay button for the end state, and error, mobile-network and
 * next-video panels that are inflated on first use. Player state arrives through PlayerListener
 * once attach has run, and bus events arrive through onEvent; both paths end in setStatus or
 * clearStatus. setStatus hides every registered panel, shows the one for the given code and makes
 * the overlay clickable. clearStatus hides all panels, makes the overlay non-clickable and stops a
 * running countdown. Button clicks go through ComponentListener to the registered listeners; a
 * built-in listener restarts or re-prepares the attached player.
 */
package com.netease.lbsservices.teacher.common.widget.player;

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
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.widget.player.extension.StatusComp;
import com.netease.lbsservices.teacher.common.widget.player.lib.Events;
import com.netease.lbsservices.teacher.common.widget.player.lib.Player;
import com.netease.lbsservices.teacher.common.widget.player.lib.PlayerEvent;
import com.netease.lbsservices.teacher.common.widget.player.lib.SimplePlayerListener;
import com.netease.lbsservices.teacher.common.widget.player.lib.event.Event;
import com.netease.lbsservices.teacher.common.widget.player.lib.failure.PlayerFailure;
import com.netease.lbsservices.teacher.common.widget.player.lib.utils.WindowUtils;
import com.netease.lbsservices.teacher.common.widget.view.CircleBar;

import java.util.concurrent.CopyOnWriteArraySet;

public class MediaStatusComp extends FrameLayout implements StatusComp {

    /**
     * A no-op base class. Its extra hooks (next click, auto-next, next title) are consulted only
     * through instanceof checks, in addListener, setStatus and playNext.
     */
    public static class SimpleListener implements Listener {
        @Override
        public void onRestartClicked() {

        }

        @Override
        public void onRetryClicked() {

        }

        public void onNextClick() {

        }

        public boolean isAutoNext() {
            return false;
        }

        public String getNextTitle() {
            return null;
        }
    }

    /**
     * Status codes used in addition to the StatusComp ones; setStatus inflates their panels on
     * demand.
     */
    static final int STATUS_NEXT = 6;
    static final int STATUS_MOBILE = 5;

    /**
     * Set on the first state-2 report, so only that report clears the overlay. States 0, 1 and 3
     * reset it.
     */
    private boolean isReady;
    /**
     * Copied from the last SimpleListener added. It decides whether state 3 shows the next-video
     * panel or the end panel.
     */
    private boolean isAutoNext;

    private Player player;

    private PlayerListener playerListener;
    private ComponentListener componentListener;
    private CopyOnWriteArraySet<Listener> listeners;

    /**
     * Maps a status code to its panel. Loading and buffering map to the same view, so that view
     * appears twice in the map.
     */
    private SparseArray<View> statusViews;

    private TextView nextTitleTv;
    private CircleBar circleBar;

    public MediaStatusComp(@NonNull Context context) {
        this(context, null);
    }

    public MediaStatusComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaStatusComp(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout must be inflated before the findViewById calls below can find anything.
        LayoutInflater.from(context).inflate(getLayoutRes(), this);
        this.componentListener = new ComponentListener();
        this.playerListener = new PlayerListener();
        this.listeners = new CopyOnWriteArraySet<>();
        this.listeners.add(new BuiltInListener());

        this.statusViews = new SparseArray<>();
        // Loading and buffering share one progress view, so both show the same loading indicator.
        this.statusViews.put(STATUS_LOADING, findViewById(R.id.tips_loading_progress));
        this.statusViews.put(STATUS_BUFFERING, findViewById(R.id.tips_loading_progress));
        // For the end state, the replay button itself serves as the panel until setupStatusView
        // replaces it.
        this.statusViews.put(STATUS_END, findViewById(R.id.replay_btn));

        findViewById(R.id.replay_btn).setOnClickListener(componentListener);
    }

    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.video_player_component_status;
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
        // The flag is read only once, at registration. A later SimpleListener overwrites it, and a
        // change in the listener's answer afterwards is not seen.
        if (listener != null && listener instanceof SimpleListener) {
            isAutoNext = ((SimpleListener) listener).isAutoNext();
        }
    }

    @Override
    public void setStatus(int status) {
        // Hides whatever panel was shown before, so at most one panel is visible after this call.
        clearStatus();

        View view = statusViews.get(status);
        // Panels already in the map are simply shown. The error, mobile and next panels are
        // inflated only on their first request, because setupStatusView then puts them in the map.
        if (view != null) {
            view.setVisibility(VISIBLE);
        } else if (status == STATUS_ERROR) {
            // Inflated without attaching, because setupStatusView adds the view itself with
            // MATCH_PARENT params.
            view = LayoutInflater.from(getContext()).inflate(R.layout.video_player_component_error_layout, this, false);
            view.findViewById(R.id.reload_btn).setOnClickListener(componentListener);
            setupStatusView(STATUS_ERROR, view);
            // setupStatusView leaves a new panel GONE, so it has to be made visible here.
            view.setVisibility(VISIBLE);
        } else if (status == STATUS_MOBILE) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.video_player_component_mobile_layout, this, false);
            view.findViewById(R.id.continue_btn).setOnClickListener(componentListener);
            setupStatusView(STATUS_MOBILE, view);
            view.setVisibility(VISIBLE);
        } else if (status == STATUS_NEXT) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.video_player_component_next_layout, this, false);
            view.findViewById(R.id.cancel_count_down).setOnClickListener(componentListener);
            view.findViewById(R.id.replay_btn).setOnClickListener(componentListener);
            nextTitleTv = (TextView) view.findViewById(R.id.next_video_title);
            circleBar = (CircleBar) view.findViewById(R.id.count_down_progress);
            circleBar.setColor(0xffffffff);
            circleBar.setBorderColor(0x00000000);
            // Max and progress both start at 5, so the bar begins full.
            circleBar.setMax(5);
            circleBar.setProgress(5);
            circleBar.setOnClickListener(componentListener);
            // When the countdown runs out, the next item plays exactly as if the bar had been
            // tapped.
            circleBar.setCountDownListener(new CircleBar.CountDownListener() {
                @Override
                public void onCountDownStart() {

                }

                @Override
                public void onCountDownEnd() {
                    playNext();
                }
            });
            setupStatusView(STATUS_NEXT, view);
            view.setVisibility(VISIBLE);
        }

        // This runs on every STATUS_NEXT call, not just the first inflation, so the title and
        // countdown are refreshed each time the panel is shown.
        if (status == STATUS_NEXT) {
            if (nextTitleTv != null) {
                // Only the first SimpleListener in iteration order supplies the title.
                for (Listener listener : listeners) {
                    if (listener instanceof SimpleListener) {
                        nextTitleTv.setText(((SimpleListener) listener).getNextTitle());
                        break;
                    }
                }
            }

            if (circleBar != null) {
                circleBar.update(5, 5000);
            }
        } else if (status == STATUS_END) {
            // Reaching the end in landscape posts CONTROL_ORIENTATION_BTN_CLICK with portrait (1),
            // which MediaOrientationComp handles by restoring the view to portrait.
            if (WindowUtils.isScreenLandscape(getContext())) {
                // playback finished in landscape: rotate back to portrait
                PlayerEvent.post(Events.CONTROL_ORIENTATION_BTN_CLICK, Integer.valueOf(1));
            }
        }

        // A clickable overlay handles touches itself, so they don't pass through to views
        // underneath while a panel is up.
        setClickable(true);
    }

    @Override
    public void clearStatus() {
        setClickable(false);
        int size = statusViews.size();
        // Hiding the shared loading view twice does no harm.
        for (int i = 0; i < size; i++) {
            statusViews.valueAt(i).setVisibility(GONE);
        }

        // Stopping the countdown here keeps a hidden next-video panel from calling playNext later.
        if (circleBar != null && circleBar.isAniRunning()) {
            circleBar.stopCountDown();
        }
    }

    @Override
    public void setupStatusView(int status, View view) {
        // Replacing a status removes its old view from the layout. For example, a custom end view
        // takes the original replay button out.
        View oldView = statusViews.get(status);
        if (oldView != null) {
            removeView(oldView);
        }

        statusViews.put(status, view);
        view.setVisibility(GONE);
        addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A custom end view that contains a replay_btn is wired to the same restart handling as
        // the default button.
        if (status == STATUS_END) {
            View replayBt = view.findViewById(R.id.replay_btn);
            if (replayBt != null) {
                replayBt.setOnClickListener(componentListener);
            }
        }
    }

    @Override
    public void attach(Player player) {
        this.player = player;
        // The listener stays registered until detach removes it.
        this.player.report().addListener(playerListener);
    }

    @Override
    public void detach() {
        if (player != null) {
            player.report().removeListener(playerListener);
        }
        player = null;
    }

    @Override
    public void onEvent(Event event) {
        switch (event.getId()) {
            case Events.PLAYER_PREPARE: {
                setStatus(STATUS_LOADING);
                break;
            }

            // The payload must be a Boolean: true clears the overlay, false shows the
            // mobile-network panel, and any other payload is ignored.
            case VEvent.EVENT_NETWORK_CHANGED: {
                if (event.getObj() != null && event.getObj() instanceof Boolean) {
                    boolean isPlay = (boolean) event.getObj();
                    if (isPlay) {
                        clearStatus();
                    } else {
                        setStatus(STATUS_MOBILE);
                    }
                }
                break;
            }

            // Stops the countdown and empties the bar, but the next-video panel stays visible.
            case VEvent.EVENT_COUNT_DOWN_CANCEL: {
                if (circleBar != null) {
                    circleBar.stopCountDown();
                    circleBar.setProgress(0);
                }
                break;
            }
        }
    }

    public View getStatusView(int status) {
        // Returns null for a code that has no panel yet; error, mobile and next have one only
        // after their first setStatus.
        return statusViews == null ? null : statusViews.get(status);
    }

    /**
     * Every SimpleListener is called here, unlike the title lookup, which stops at the first one.
     */
    private void playNext() {
        for (Listener listener : listeners) {
            if (listener instanceof SimpleListener) {
                ((SimpleListener) listener).onNextClick();
            }
        }
    }

    /**
     * Routes clicks from all panels by view id; every branch except count_down_progress first
     * clears or replaces the current panel.
     */
    private class ComponentListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.replay_btn) {
                clearStatus();
                for (Listener listener : listeners) {
                    listener.onRestartClicked();
                }
            } else if (v.getId() == R.id.reload_btn) {
                clearStatus();
                for (Listener listener : listeners) {
                    listener.onRetryClicked();
                }
            } else if (v.getId() == R.id.continue_btn) {
                clearStatus();
                // Goes through the PlayerHelper statics rather than the attached player, so it
                // works even when no player is attached here.
                PlayerHelper.restartPlay();
                PlayerHelper.allowMobile();
            } else if (v.getId() == R.id.cancel_count_down) {
                // setStatus goes through clearStatus, so the running countdown stops before the
                // end panel appears.
                setStatus(STATUS_END);
            } else if (v.getId() == R.id.count_down_progress) {
                playNext();
            }
        }
    }

    private class PlayerListener extends SimplePlayerListener {
        @Override
        public void onStateChanged(int state) {
            // Only codes 0 to 3 are handled; any other value leaves both isReady and the overlay
            // unchanged.
            switch (state) {
                case 0: {
                    isReady = false;
                    break;
                }

                case 1: {
                    isReady = false;
                    setStatus(STATUS_BUFFERING);
                    break;
                }

                case 2: {
                    // Clears only on the first state-2 report after a non-ready state, so later
                    // repeated reports don't hide a panel that was shown in between.
                    if (!isReady) {
                        isReady = true;
                        clearStatus();
                    }
                    break;
                }

                case 3: {
                    isReady = false;
                    if (isAutoNext) {
                        setStatus(STATUS_NEXT);
                    } else {
                        setStatus(STATUS_END);
                    }
                    break;
                }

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

    private class BuiltInListener implements Listener {

        @Override
        public void onRestartClicked() {
            if (player != null) {
                // Stops, prepares and plays, seeks to the start, then posts EVENT_REPLAY_MANUAL so
                // other components learn that the replay was user-driven.
                player.stop();
                player.prepare().play(true);
                player.seekTo(0L);
                PlayerEvent.post(VEvent.EVENT_REPLAY_MANUAL);
            }
        }

        @Override
        public void onRetryClicked() {
            if (player != null) {
                // Unlike restart, this neither stops the player nor seeks.
                player.prepare().play(true);
            }
        }
    }
}
