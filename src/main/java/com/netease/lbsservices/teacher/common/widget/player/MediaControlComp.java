/*
 * Draws the playback controls over the video and keeps them in step with a Player: play/pause,
 * previous/next, orientation, back, and a seek bar with time labels. A thin progress bar takes
 * their place while they are hidden. Player reports come in through PlayerListener and refresh the
 * button, labels and bars. Taps and drags come in through ComponentListener, which passes them to
 * every registered Listener, and the built-in one turns them into player calls or posted events.
 * Events from other components come in through onEvent and change orientation, visibility and
 * title. Showing the controls starts the hideAction timer, and interactions restart or cancel it;
 * most updates wait until attach has run and the view is in a window.
 */
package com.netease.lbsservices.teacher.common.widget.player;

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
import android.widget.ProgressBar;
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

public class MediaControlComp extends FrameLayout implements ControlComp {

    /**
     * How long the controls stay up after the last interaction before hideAction hides them.
     */
    private static final int DEFAULT_SHOW_TIMEOUT_MS = 3000;
    /**
     * Sets the resolution of both bars: positions map onto 0..1000, so with a 120,000 ms video
     * each step is 120 ms.
     */
    private static final int SEEK_BAR_MAX = 1000;

    private Player player;
    private View rootView;

    private ImageView playButton;
    private View playLayout;
    private final View nextBtn;
    private final View preBtn;
    private ImageView scaleButton;
    private SeekBar seekBar;
    private TextView positionView;
    private TextView durationView;
    private ProgressBar progressBar;
    private TextView titleTv;
    private ImageView backIv;

    private ComponentListener componentListener;
    private PlayerListener playerListener;
    /**
     * Holds BuiltInListener first, then outside listeners in the order they were added. Adding the
     * same listener twice has no effect, and iteration runs over a snapshot, so a listener may be
     * added while callbacks run.
     */
    private CopyOnWriteArraySet<Listener> listeners;
    private boolean landscape;
    /**
     * Gates button and progress updates and the hide timer, so nothing is drawn or scheduled
     * before the view is in a window.
     */
    private boolean attachedToWindow;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is set, updateProgress
     * skips, so player ticks do not pull the thumb away from the finger.
     */
    private boolean dragging;
    /**
     * Player position when the drag began. It is passed to listeners as the start of the skip and
     * reset to 0 afterwards.
     */
    private long startTrackingPosition;
    /**
     * Buffer that formatter writes into; stringForTime empties it before each use.
     */
    private final StringBuilder stringBuilder;
    private final Formatter formatter;
    /**
     * Set by setPreAndNext; decides on orientation changes whether the title hides or just changes
     * its line limit.
     */
    private boolean isPreExist;

    private final Runnable hideAction = new Runnable() {
        @Override
        public void run() {
            setVisible(false);
        }
    };

    public MediaControlComp(@NonNull Context context) {
        this(context, null);
    }

    public MediaControlComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaControlComp(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        componentListener = new ComponentListener();
        playerListener = new PlayerListener();
        listeners = new CopyOnWriteArraySet<>();
        // Added first, so it runs before any outside listener on every callback.
        listeners.add(new BuiltInListener());

        // The starting orientation is read from the window; later changes arrive as orientation
        // events.
        landscape = WindowUtils.isScreenLandscape(getContext());

        LayoutInflater.from(context).inflate(getLayoutRes(), this);
        rootView = findViewById(R.id.video_control_view_root);
        playLayout = findViewById(R.id.layout_control_play);
        playButton = (ImageView) findViewById(R.id.video_control_btn_play);
        playButton.setOnClickListener(componentListener);
        preBtn = findViewById(R.id.video_control_btn_pre);
        preBtn.setOnClickListener(componentListener);
        nextBtn = findViewById(R.id.video_control_btn_next);
        nextBtn.setOnClickListener(componentListener);
        scaleButton = (ImageView) findViewById(R.id.mediacontroller_zoom_in_out);
        scaleButton.setOnClickListener(componentListener);
        seekBar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
        seekBar.setOnSeekBarChangeListener(componentListener);
        seekBar.setMax(SEEK_BAR_MAX);
        positionView = (TextView) findViewById(R.id.mediacontroller_time_current);
        durationView = (TextView) findViewById(R.id.mediacontroller_time_total);
        progressBar = (ProgressBar) findViewById(R.id.small_progress);
        progressBar.setMax(SEEK_BAR_MAX);
        titleTv = (TextView) findViewById(R.id.video_control_title);
        backIv = (ImageView) findViewById(R.id.video_player_back);
        backIv.setOnClickListener(componentListener);

        // Controls start hidden with the thin bar showing. Button images stay unset here because
        // no player is attached yet.
        setVisible(false);

        // Taps on the bare frame fall to the last branch of onClick, which toggles the controls.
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
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Shows or hides the controls and their opposite, the thin progress bar. Showing schedules
     * auto-hide and hiding cancels it. Listeners are told, and EVENT_CONTROLLER_VISIBLE_CHANGED
     * carries the new visibility to other components.
     */
    @Override
    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? VISIBLE : GONE);
        progressBar.setVisibility(visible ? GONE : VISIBLE);

        if (visible) {
            hideDelayed();
        } else {
            removeCallbacks(hideAction);
        }

        updatePlayButton();
        updateScaleButton();

        for (Listener listener : listeners) {
            listener.onControlCompStateChanged(visible);
        }

        // MediaGestureComp reads this event in landscape and hides itself while the controls are
        // visible.
        PlayerEvent.post(VEvent.EVENT_CONTROLLER_VISIBLE_CHANGED, visible);
    }

    @Override
    public boolean isVisible() {
        return rootView.getVisibility() == VISIBLE;
    }

    @Override
    public void attach(Player player) {
        this.player = player;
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
        switch (event.getId()) {
            // The title is shown only when setPreAndNext has been called.
            case Events.ORIENTATION_LANDSCAPE_START:
                landscape = true;
                updateScaleButton();
                backIv.setVisibility(VISIBLE);
                if (isPreExist) {
                    titleTv.setVisibility(View.VISIBLE);
                }
                titleTv.setMaxLines(1);
                break;
            // Without prev/next the title stays visible and may wrap to two lines.
            case Events.ORIENTATION_LANDSCAPE_END:
                backIv.setVisibility(GONE);
                if (isPreExist) {
                    titleTv.setVisibility(View.GONE);
                } else {
                    titleTv.setMaxLines(2);
                }
                landscape = false;
                updateScaleButton();
                break;
            case VEvent.EVENT_CONTROLLER_VISIBLE:
                // Toggle requested by a single tap on the gesture layer.
                setVisible(!isVisible());
                break;
            case VEvent.EVENT_NETWORK_CHANGED:
                // The event object must be a non-null Boolean. Only false acts, by hiding the
                // controls; true leaves them as they are.
                boolean allowPlay = (Boolean) event.getObj();
                if (!allowPlay) {
                    setVisible(false);
                }
                break;
            case Events.PLAYER_SOURCE:
                // The title comes from the first SimpleListener in insertion order; its getTitle
                // returns null unless overridden.
                for (Listener listener : listeners) {
                    if (listener instanceof SimpleListener) {
                        titleTv.setText(((SimpleListener) listener).getTitle());
                        break;
                    }
                }
                break;
        }
    }

    @LayoutRes
    protected int getLayoutRes() {
        return R.layout.video_player_component_mediacontroller_layout_2;
    }

    public void setPreAndNext(boolean isPreExist) {
        // Previous stays in the layout as INVISIBLE, so the neighbouring buttons keep their
        // places; next is always shown.
        preBtn.setVisibility(isPreExist ? View.VISIBLE : View.INVISIBLE);
        nextBtn.setVisibility(View.VISIBLE);
        this.isPreExist = true;
        // In portrait the title is hidden once prev/next are set up; in landscape it is shown.
        titleTv.setVisibility(landscape ? View.VISIBLE : View.GONE);
    }

    protected void hideDelayed() {
        // Removing first restarts the 3000 ms timer instead of adding a second pending hide.
        removeCallbacks(hideAction);
        if (attachedToWindow) {
            postDelayed(hideAction, DEFAULT_SHOW_TIMEOUT_MS);
        }
    }

    private class BuiltInListener implements Listener {

        @Override
        public void onProgressChanged(long currentPosition, boolean fromUser) {
        }

        /**
         * Seeks the player and posts EVENT_SEEK_MANUAL with the target position in milliseconds.
         */
        @Override
        public void onProgressSkipped(long currentPosition, long targetPosition) {
            if (player != null) {
                player.seekTo(targetPosition);
                PlayerEvent.post(VEvent.EVENT_SEEK_MANUAL, targetPosition);
            }
        }

        @Override
        public void onControlCompStateChanged(boolean targetVisible) {
        }

        @Override
        public void onPlayPauseButtonClicked(boolean targetPlay) {
            if (player != null) {
                player.play(targetPlay);
            }
        }

        @Override
        public void onOrientationButtonClicked(boolean targetLandscape) {
            // Carries 2 to request landscape and 1 to request portrait.
            PlayerEvent.post(Events.CONTROL_ORIENTATION_BTN_CLICK, targetLandscape ? 2 : 1);
        }
    }

    private class PlayerListener extends SimplePlayerListener {

        @Override
        public void onStateChanged(int playerState) {
            switch (playerState) {
                // States 3 and 2 are the only ones acted on here; state 3 hides the controls
                // outright.
                case 3:
                    setVisible(false);
                    break;

                case 2:
                    // In state 2, if the player does not allow play, the controls are shown and
                    // the timer is cancelled so they stay up. Otherwise, visible controls get a
                    // fresh play image and a restarted timer.
                    boolean allowPlay = player.report().allowPlay();
                    if (!allowPlay) {
                        setVisible(true);
                        removeCallbacks(hideAction);
                    } else if (isVisible()) {
                        updatePlayButton();
                        hideDelayed();
                    }
                    break;
            }
            // Runs for every state: the play/prev/next block is hidden only in state 1 and shown
            // in all others.
            boolean isLoading = playerState == 1;
            playLayout.setVisibility(isLoading ? GONE : VISIBLE);
        }

        @Override
        public void onTimeElapsed(long elapsedTime) {
            // Each elapsed-time report refreshes the labels and bars, subject to the checks in
            // updateProgress.
            updateProgress();
        }

        @Override
        public void onPrepared() {
            updateProgress();
        }

        @Override
        public void onError(PlayerFailure failure) {
            setVisible(false);
        }
    }

    private class ComponentListener implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

        @Override
        public void onClick(View v) {
            // Before attach, every click is ignored, including a tap on the frame.
            if (player == null) {
                return;
            }
            if (v == preBtn) {
                // Prev and next reach only SimpleListener subclasses, since only that class
                // declares these callbacks.
                for (Listener listener : listeners) {
                    if (listener instanceof SimpleListener) {
                        ((SimpleListener) listener).onPreClick();
                    }
                }
            } else if (v == nextBtn) {
                for (Listener listener : listeners) {
                    if (listener instanceof SimpleListener) {
                        ((SimpleListener) listener).onNextClick();
                    }
                }
            } else if (v == playButton) {
                // Every listener gets the opposite of the allowPlay read once before any listener
                // runs, so a press toggles between play and pause.
                boolean allowPlay = player.report().allowPlay();
                for (Listener listener : listeners) {
                    listener.onPlayPauseButtonClicked(!allowPlay);
                }
                updatePlayButton();
            } else if (v == scaleButton || v == backIv) {
                for (Listener listener : listeners) {
                    // Asks for the opposite orientation, then hides the controls; the back icon
                    // behaves exactly like the scale button.
                    listener.onOrientationButtonClicked(!landscape);
                }
                setVisible(false);
            } else {
                int s = player.report().state();
                // A tap on the frame does not toggle the controls while the player is in state 3
                // or 0 or is preparing.
                if (s == 3 || s == 0 || player.report().preparing()) {
                    return;
                }
                setVisible(!isVisible());
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (player == null) {
                return;
            }
            if (fromUser) {
                // Only moves made by the user rewrite the time label, using the position the thumb
                // maps to; e.g. progress 250 of a 120,000 ms video shows 00:30.
                positionView.setText(stringForTime(getPositionValue(progress)));
            }
            for (Listener listener : listeners) {
                // Listeners get the player's current position, not the dragged one.
                listener.onProgressChanged(player.report().currentPosition(), fromUser);
            }
            // Keeps the thin bar at the same value as the seek bar.
            progressBar.setProgress(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (player == null) {
                return;
            }
            // Keeps the controls up for the whole drag.
            removeCallbacks(hideAction);
            dragging = true;
            startTrackingPosition = player.report().currentPosition();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            hideDelayed();
            dragging = false;
            for (Listener listener : listeners) {
                // BuiltInListener seeks to the target here. The drop point is converted back to
                // milliseconds, and with no player it maps to 0.
                listener.onProgressSkipped(startTrackingPosition, getPositionValue(seekBar.getProgress()));
            }
            startTrackingPosition = 0;
        }
    }

    private void updatePlayButton() {
        // Shows the pause icon while play is allowed and the play icon otherwise.
        if (attachedToWindow && player != null) {
            boolean allowPlay = player.report().allowPlay();
            playButton.setImageResource(allowPlay ? R.drawable.vcr_player_btn_pause : R.drawable.vcr_player_btn_play);
        }
    }

    private void updateScaleButton() {
        if (attachedToWindow && player != null) {
            scaleButton.setImageResource(landscape ? R.drawable.video_player_zoom_in : R.drawable.video_player_zoom_out);
        }
    }

    private void updateProgress() {
        if (attachedToWindow && player != null && !dragging) {
            // Negative position and duration reports are clamped to 0; the buffer value is used as
            // reported.
            long position = Math.max(player.report().currentPosition(), 0);
            long duration = Math.max(player.report().duration(), 0);
            long buffer = player.report().currentBuffer();

            positionView.setText(stringForTime(position));
            durationView.setText(stringForTime(duration));
            seekBar.setProgress(getProgressBarValue(position));
            seekBar.setSecondaryProgress(getProgressBarValue(buffer));
            // The thin bar copies the seek bar's value.
            progressBar.setProgress(seekBar.getProgress());
        }
    }

    private int getProgressBarValue(long position) {
        long bar = 0;
        if (player != null) {
            long duration = player.report().duration();
            // Scales to 0..1000; e.g. 30,000 ms of 120,000 ms gives 250. A zero duration gives 0
            // instead of dividing by zero.
            bar = duration == 0 ? 0 : position * SEEK_BAR_MAX / duration;
        }
        return (int) bar;
    }

    private long getPositionValue(int progressBar) {
        long position = 0;
        if (player != null) {
            long duration = player.report().duration();
            // Inverse of getProgressBarValue: 250 * 120,000 / 1000 = 30,000 ms. The product is
            // computed in long because duration is long.
            position = progressBar * duration / SEEK_BAR_MAX;
        }
        return position;
    }

    private String stringForTime(long ms) {
        // Rounds to the nearest second: 59,600 ms gives 60 s, shown as 01:00, and 59,400 ms gives
        // 59 s, shown as 00:59. Minutes are not folded into hours, so 3,600,000 ms shows 60:00.
        long second = (500 + ms) / 1000;
        long sec = second % 60;
        long min = second / 60;
        // formatter appends to stringBuilder, so the buffer is cleared first; toString copies the
        // text out before the next call reuses it.
        stringBuilder.setLength(0);
        return formatter.format("%02d:%02d", min, sec).toString();
    }

    /**
     * A no-op base for outside listeners. It also adds prev/next click callbacks and the title
     * source used by PLAYER_SOURCE.
     */
    public static class SimpleListener implements Listener {
        @Override
        public void onProgressChanged(long currentPosition, boolean fromUser) {

        }

        @Override
        public void onProgressSkipped(long currentPosition, long targetPosition) {

        }

        @Override
        public void onControlCompStateChanged(boolean targetVisible) {

        }

        @Override
        public void onPlayPauseButtonClicked(boolean targetPlay) {

        }

        @Override
        public void onOrientationButtonClicked(boolean targetLandscape) {

        }

        public void onPreClick() {

        }


        public void onNextClick() {

        }


        public String getTitle() {
            return null;
        }
    }
}
