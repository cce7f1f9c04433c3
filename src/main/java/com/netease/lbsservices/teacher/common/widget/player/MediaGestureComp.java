/*
 * Builds its gesture helper once in the constructor and afterwards only reacts to events. It
 * appears on ORIENTATION_LANDSCAPE_START and disappears on ORIENTATION_LANDSCAPE_END, and while in
 * landscape it follows EVENT_CONTROLLER_VISIBLE_CHANGED in reverse. The callbacks given to the
 * helper read duration and position from the attached player and seek it. With no player attached
 * they answer 0 and skip seeks. Taps go out as a posted event, so this class holds no reference to
 * the controls.
 */
package com.netease.lbsservices.teacher.common.widget.player;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.widget.player.lib.Component;
import com.netease.lbsservices.teacher.common.widget.player.lib.Events;
import com.netease.lbsservices.teacher.common.widget.player.lib.Player;
import com.netease.lbsservices.teacher.common.widget.player.lib.PlayerEvent;
import com.netease.lbsservices.teacher.common.widget.player.lib.event.Event;

/**
 * Transparent layer for gestures. Single tap toggles the controls through
 * EVENT_CONTROLLER_VISIBLE. Horizontal drags seek. It is visible only in landscape.
 */
public class MediaGestureComp extends RelativeLayout implements Component {

    private Player player;
    private boolean isLandscape;

    public MediaGestureComp(@NonNull Context context) {
        this(context, null);
    }

    public MediaGestureComp(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaGestureComp(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.video_player_component_gesture_layout, this);
        init();
        // Starts hidden; the landscape event shows it.
        setVisibility(GONE);
    }

    private void init() {
        // The helper is not stored in a field. The anonymous callbacks read the player field at
        // call time, so they follow attach and detach.
        VideoGestureHelper mVideoGestureHelper = new VideoGestureHelper(getContext(), this, this, new IVideoGesture() {

            @Override
            public void onProgressChange() {

            }

            @Override
            public void handleSingleTapUp() {
                // Posted with no payload; the control component toggles its own visibility when it
                // receives it.
                PlayerEvent.post(VEvent.EVENT_CONTROLLER_VISIBLE);
            }

            @Override
            public void handleModifyVolume() {

            }

            // Both seek directions apply the helper's target directly and post EVENT_SEEK_MANUAL
            // with it. The value is returned unchanged.
            @Override
            public long handleModifyProgressBack(long to_progress) {
                // Seeks and posts only while attached; the target is returned unchanged either
                // way.
                long targetTime = to_progress;
                if (player != null) {
                    player.seekTo(targetTime);
                    PlayerEvent.post(VEvent.EVENT_SEEK_MANUAL, targetTime);
                }
                return targetTime;
            }

            @Override
            public long handleModifyProgressForward(long to_progress) {
                long targetTime = to_progress;
                if (player != null) {
                    player.seekTo(targetTime);
                    PlayerEvent.post(VEvent.EVENT_SEEK_MANUAL, targetTime);
                }
                return targetTime;
            }

            @Override
            public void handleModifyBright() {

            }

            @Override
            public long getVideoTotleTime() {
                // Returns 0 while no player is attached.
                return player != null ? player.report().duration() : 0;
            }

            @Override
            public void handleDoubleTap() {

            }

            @Override
            public long getVideoCurrentTime() {
                return player != null ? player.report().currentPosition() : 0;
            }

        });
        // Enables progress, brightness and volume gestures in the helper.
        mVideoGestureHelper.setIs_allow_modify_progress(true);
        mVideoGestureHelper.setIs_allow_modify_bright(true);
        mVideoGestureHelper.setIs_allow_modify_volume(true);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void attach(Player player) {
        this.player = player;
    }

    @Override
    public void detach() {
        // After detach the callbacks answer 0 and skip seeks.
        player = null;
    }

    @Override
    public void onEvent(Event event) {
        // In landscape this layer is hidden while the controls are visible, so taps reach them.
        if (isLandscape && event.getId() == VEvent.EVENT_CONTROLLER_VISIBLE_CHANGED) {
            // The event object must be a non-null Boolean: true hides this layer and false shows
            // it. In portrait this event falls through to the switch, which ignores it.
            setVisibility((boolean) event.getObj() ? GONE : VISIBLE);
        } else {
            switch (event.getId()) {
                case Events.ORIENTATION_LANDSCAPE_START:
                    isLandscape = true;
                    // Shown on entering landscape whether or not the controls are currently up.
                    setVisibility(VISIBLE);
                    break;
                case Events.ORIENTATION_LANDSCAPE_END:
                    isLandscape = false;
                    setVisibility(GONE);
                    break;
            }
        }
    }
}
