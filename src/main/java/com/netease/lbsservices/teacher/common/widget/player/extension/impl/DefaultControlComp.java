/*
 * Shows a player's control bar (play/pause and orientation buttons, seek bar, position and
 * duration text) and turns user input into calls on the attached player through a set of
 * listeners. Clicks and seek-bar changes arrive in ComponentListener, which passes them to every
 * registered Listener; the built-in one, always first in the set, calls play or seekTo on the
 * player or posts an orientation event. PlayerListener receives player callbacks and either
 * refreshes the progress views or hides the bar. Most input handlers do nothing until attach
 * supplies a player, and the buttons and progress refresh only while the view is attached to a
 * window.
 */
package com.netease.lbsservices.teacher.common.widget.player.extension.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.AttrRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.widget.player.extension.ControlComp;
import com.netease.lbsservices.teacher.common.widget.player.lib.Events;
import com.netease.lbsservices.teacher.common.widget.player.lib.Player;
import com.netease.lbsservices.teacher.common.widget.player.lib.PlayerEvent;
import com.netease.lbsservices.teacher.common.widget.player.lib.SimplePlayerListener;
import com.netease.lbsservices.teacher.common.widget.player.lib.event.Event;
import com.netease.lbsservices.teacher.common.widget.player.lib.failure.PlayerFailure;
import com.netease.lbsservices.teacher.common.widget.player.lib.utils.WindowUtils;

import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 默认控制组件
 */
public class DefaultControlComp extends FrameLayout implements ControlComp {
    /**
     * 进度值域
     */
    private static final int SEEK_BAR_MAX = 1000;

    /**
     * 自动隐藏延迟时间
     */
    private static final int DEFAULT_SHOW_TIMEOUT_MS = 3000;

    /**
     * Listener实例
     */
    private ComponentListener componentListener = new ComponentListener();
    private PlayerListener playerListener = new PlayerListener();
    /**
     * Iterated in insertion order, so the BuiltInListener added below always runs before listeners
     * added through addListener; adding a listener already present has no effect, and a listener
     * added during a callback is not seen by the loop already running.
     */
    private CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
    {
        // Instance initializers run right after the super constructor and before the constructor
        // body, so the built-in listener is already present when the constructor calls setVisible.
        listeners.add(new BuiltInListener());
    }

    private ImageView playButton, scaleButton;
    private SeekBar seekBar;
    private TextView positionView, durationView;
    /**
     * The bar itself; setVisible shows and hides this child rather than the component, so the
     * component stays on screen and keeps receiving the taps that bring the bar back.
     */
    private View rootView;

    /**
     * 外部引用
     */
    private Player player;

    /**
     * True while the user drags the seek bar; updateProgress skips then so player time callbacks
     * do not move the thumb under the finger.
     */
    private boolean dragging;
    /**
     * Player position read when a drag starts, passed as the old position in onProgressSkipped and
     * reset to 0 afterwards.
     */
    private long startTrackingPosition;
    /**
     * Mirrors window attachment; the update methods and hideDelayed check it before touching views
     * or posting.
     */
    private boolean attachedToWindow;
    /**
     * Shared buffer behind formatter, reused by every stringForTime call.
     */
    private final StringBuilder stringBuilder;
    private final Formatter formatter;
    /**
     * Set from the window at construction and from onConfigurationChanged, not when the
     * orientation button is clicked; it picks the button icon and its inverse is the target of
     * that click.
     */
    private boolean landscape;

    /**
     * Posted by hideDelayed to hide the bar after DEFAULT_SHOW_TIMEOUT_MS; removed whenever the
     * bar hides or a drag starts so a pending run cannot hide it early.
     */
    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            setVisible(false);
        }
    };

    public DefaultControlComp(@NonNull Context context) {
        this(context, null);
    }

    public DefaultControlComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultControlComp(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        landscape = WindowUtils.isScreenLandscape(getContext());
        // The layout comes from the overridable getLayoutRes and must contain every id looked up
        // below.
        LayoutInflater.from(context).inflate(getLayoutRes(), this);
        rootView = findViewById(R.id.video_control_view_root);
        playButton = findViewById(R.id.video_control_btn);
        playButton.setOnClickListener(componentListener);
        scaleButton = findViewById(R.id.video_control_view_orientation_btn);
        scaleButton.setOnClickListener(componentListener);
        seekBar = findViewById(R.id.video_control_progress_bar);
        seekBar.setOnSeekBarChangeListener(componentListener);
        seekBar.setMax(SEEK_BAR_MAX);
        positionView = findViewById(R.id.video_control_position_text);
        durationView = findViewById(R.id.video_control_duration_text);
        // Starts hidden; the view is not yet in a window, so no hide timer is posted and the
        // button icons are left unchanged.
        setVisible(false);
        // Taps on the component outside the bar's buttons land here and toggle the bar in
        // ComponentListener.onClick.
        setOnClickListener(componentListener);
        stringBuilder = new StringBuilder();
        formatter = new Formatter(stringBuilder, Locale.getDefault());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        attachedToWindow = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The icon only changes when a player is attached and the view is in a window.
        updateScaleButton();
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? VISIBLE : GONE);
        // Showing restarts the 3 second auto-hide timer; hiding cancels it.
        if (visible) {
            hideDelayed();
        } else {
            removeCallbacks(hideAction);
        }
        updatePlayButton();
        updateScaleButton();
        // Listeners are told on every call, even when the visibility did not actually change.
        for (Listener listener : listeners) {
            listener.onControlCompStateChanged(visible);
        }
    }

    @Override
    public boolean isVisible() {
        return rootView.getVisibility() == VISIBLE;
    }

    @Override
    public void attach(Player player) {
        this.player = player;
        // Registers playerListener so state, progress and error callbacks reach this component;
        // the bar then starts hidden for the new player.
        this.player.report().addListener(playerListener);
        setVisible(false);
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
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers and must not depend on them.
     */
    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.core_video_control_view;
    }

    protected void hideDelayed() {
        // Removes any pending hide before posting so only one is queued and the 3 s count starts
        // now; when not in a window it only cancels.
        removeCallbacks(hideAction);
        if (attachedToWindow) {
            postDelayed(hideAction, DEFAULT_SHOW_TIMEOUT_MS);
        }
    }

    private void updatePlayButton() {
        if (!attachedToWindow || player == null) {
            return;
        }
        boolean play = player.report().allowPlay();
        playButton.setImageResource(play ? R.drawable.core_video_control_view_btn_pause : R.drawable.core_video_control_view_btn_start);
    }

    private void updateScaleButton() {
        if (!attachedToWindow || player == null) {
            return;
        }

        scaleButton.setImageResource(landscape ? R.drawable.core_video_control_view_btn_orientation_to_portrait : R.drawable.core_video_control_view_btn_orientation_to_landscape);
    }

    private void updateProgress() {
        if (!attachedToWindow || player == null || dragging) {
            return;
        }
        // Negative position or duration are clamped to 0 for display; the buffered value is used
        // as reported.
        long position = Math.max(player.report().currentPosition(), 0);
        long duration = Math.max(player.report().duration(), 0);
        long buffered = player.report().currentBuffer();
        positionView.setText(stringForTime(position));
        durationView.setText(stringForTime(duration));
        // setProgress also fires onProgressChanged with fromUser false whenever the value moves,
        // so listeners hear about these refreshes too.
        seekBar.setProgress(getProgressBarValue(position));
        seekBar.setSecondaryProgress(getProgressBarValue(buffered));
    }

    /**
     * Maps a time in ms to the 0..1000 bar scale using the raw duration, e.g. 30000 of 120000 ms
     * gives 30000*1000/120000 = 250; a zero duration returns 0 instead of dividing by zero.
     */
    private int getProgressBarValue(long position) {
        if (player == null) {
            return 0;
        }
        long duration = player.report().duration();
        if (duration == 0) {
            return 0;
        }
        return (int) (position * SEEK_BAR_MAX / duration);
    }

    /**
     * Inverse of getProgressBarValue: 250 with a 120000 ms duration gives 250*120000/1000 = 30000
     * ms; the int value is widened to long before the multiply.
     */
    private long getPositionValue(int value) {
        if (player == null) {
            return 0;
        }
        long duration = player.report().duration();
        return value * duration / SEEK_BAR_MAX;
    }

    /**
     * Rounds to the nearest second, then formats mm:ss with no hour field, e.g. 61499 ms gives 61
     * s and 01:01, and 3700000 ms gives 61:40.
     */
    private String stringForTime(long timeMs) {
        long totalSeconds = (timeMs + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = totalSeconds / 60;
        // The formatter appends to stringBuilder, so it is emptied first or earlier results would
        // stay in the text.
        stringBuilder.setLength(0);
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * 内置Listener
     */
    private class BuiltInListener implements Listener {
        @Override
        public void onPlayPauseButtonClicked(boolean targetPlay) {
            if (player != null) {
                player.play(targetPlay);
            }
        }

        @Override
        public void onOrientationButtonClicked(boolean targetLandscape) {
            // 直接与方向控制组件交互
            PlayerEvent.post(Events.CONTROL_ORIENTATION_BTN_CLICK, targetLandscape ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT);
        }

        @Override
        public void onProgressChanged(long currentPosition, boolean fromUser) {
        }

        @Override
        public void onProgressSkipped(long currentPosition, long targetPosition) {
            if (player != null) {
                player.seekTo(targetPosition);
            }
        }

        @Override
        public void onControlCompStateChanged(boolean targetVisible) {
        }
    }

    private class ComponentListener implements OnClickListener, SeekBar.OnSeekBarChangeListener {

        @Override
        public void onClick(View v) {
            // Without a player every click is ignored, including taps that would show the bar.
            if (player != null) {
                if (v == playButton) {
                    // 播放/暂停控制按钮
                    // Every listener receives the opposite of the allowPlay state read once before
                    // any listener runs, so all get the same target.
                    boolean targetPlay = !player.report().allowPlay();
                    for (Listener listener : listeners) {
                        listener.onPlayPauseButtonClicked(targetPlay);
                    }
                    // Reads allowPlay again so the icon shows whatever state the listeners left
                    // the player in.
                    updatePlayButton();
                } else if (v == scaleButton) {
                    // 横竖屏控制按钮
                    for (Listener listener : listeners) {
                        // Each listener gets the inverse of the current landscape flag as its
                        // target.
                        listener.onOrientationButtonClicked(!landscape);
                    }
                    // Hides the bar and cancels its timer right after an orientation request.
                    setVisible(false);
                } else {
                    int state = player.report().state();
                    // A tap on the component toggles the bar except when the player reports state
                    // 3 or 0 or is still preparing.
                    if (state != 3 && state != 0 && !player.report().preparing()) {
                        setVisible(!isVisible());
                    }
                }
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (player != null) {
                if (fromUser) {
                    // During a drag the position text follows the thumb, converted from bar units
                    // to ms, even though updateProgress is paused.
                    positionView.setText(stringForTime(getPositionValue(progress)));
                }
                for (Listener listener : listeners) {
                    // Listeners get the player's current position, not the thumb's, for both user
                    // and programmatic changes.
                    listener.onProgressChanged(player.report().currentPosition(), fromUser);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (player != null) {
                // Keeps the bar visible for the whole drag; onStopTrackingTouch restarts the
                // timer.
                removeCallbacks(hideAction);
                dragging = true;
                startTrackingPosition = player.report().currentPosition();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            hideDelayed();
            dragging = false;
            for (Listener listener : listeners) {
                // Reports the start position and the target from the final thumb value; with no
                // player the target is 0 and the built-in listener does nothing.
                listener.onProgressSkipped(startTrackingPosition, getPositionValue(seekBar.getProgress()));
            }
            startTrackingPosition = 0;
        }
    }

    private class PlayerListener extends SimplePlayerListener {
        @Override
        public void onStateChanged(int state) {
            // State 3 hides the bar; every state also sets the play button, which is hidden only
            // in state 1.
            switch (state) {
                case 3:
                    setVisible(false);
                    break;
                default:
                    break;
            }

            playButton.setVisibility(state == 1 ? GONE : VISIBLE);
        }

        @Override
        public void onPrepared() {
            // Fills position, duration and the bar once the media is prepared; later refreshes
            // come from onTimeElapsed.
            updateProgress();
        }

        @Override
        public void onError(PlayerFailure error) {
            setVisible(false);
        }

        @Override
        public void onTimeElapsed(long position) {
            updateProgress();
        }
    }
}
