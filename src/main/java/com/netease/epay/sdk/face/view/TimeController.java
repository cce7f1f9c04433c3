/*
 * A countdown for each motion. start runs a 10-second timer that updates CircleTimeView every 100
 * ms and calls the TimeoutListener when it runs out; cancel stops it.
 */
package com.netease.epay.sdk.face.view;

import android.os.CountDownTimer;

/**
 * 每个动作的限时：在 CircleTimeView 上倒数，到时通知 TimeoutListener
 */
public class TimeController {
    private static final long STEP_MILLIS = 10000;
    private final CircleTimeView timeView;
    private TimeoutListener timeoutListener;
    private CountDownTimer timer;

    public TimeController(CircleTimeView timeView) {
        this.timeView = timeView;
    }

    public void setTimeoutListener(TimeoutListener timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    /**
     * @param restart 重新从头计时
     */
    public void start(boolean restart) {
        // Without restart, a live timer is kept. The field is not cleared when the timer finishes,
        // so after a timeout only start(true) or cancel allows a new run.
        if (timer != null && !restart) {
            return;
        }
        cancel();
        timer = new CountDownTimer(STEP_MILLIS, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 7350 ms left gives a ratio of 0.735 and shows 8, since seconds
                // round up.
                timeView.setRemaining(millisUntilFinished / (float) STEP_MILLIS, (int) Math.ceil(millisUntilFinished / 1000.0));
            }

            @Override
            public void onFinish() {
                timeView.setRemaining(0, 0);
                if (timeoutListener != null) {
                    timeoutListener.onTimeout();
                }
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface TimeoutListener {
        void onTimeout();
    }
}
