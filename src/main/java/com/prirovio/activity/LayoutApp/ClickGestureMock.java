/*
 * Classifies a touch sequence fed to onTouch. DOWN records the position and time, and MOVE marks
 * the sequence as moved once either axis leaves the touch slop. UP then reports a long click or a
 * click, but only if the touch never moved. Every event is consumed by returning true.
 */
package com.prirovio.activity.LayoutApp;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells taps from long presses in the touches it is given, and keeps them all; a touch that moves
 * further than the touch slop is neither.
 */
public class ClickGestureMock {

    public interface Callback {
        void onClick(View v, MotionEvent event);

        void onLongClick(View v, MotionEvent event);
    }

    private final Callback callback;
    private float downX;
    private float downY;
    private long downTime;
    private boolean moved;

    public ClickGestureMock(Callback callback) {
        this.callback = callback;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // The slop is in pixels scaled for the view's screen and is compared against raw screen
        // coordinates.
        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                downTime = event.getEventTime();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The |= keeps moved true once set, so drifting back inside the slop does not
                // restore a tap.
                moved |= Math.abs(event.getRawX() - downX) > slop || Math.abs(event.getRawY() - downY) > slop;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // A press lasting exactly the long-press timeout already counts as long.
                    if (event.getEventTime() - downTime >= ViewConfiguration.getLongPressTimeout()) {
                        callback.onLongClick(v, event);
                    } else {
                        callback.onClick(v, event);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
