/*
 * Calls a callback about once per second on the main thread until stopped. start posts the
 * runnable at once; each run calls the callback and then posts itself again 1000 ms later.
 */
package com.netease.lbsservices.teacher.common.widget.player.lib.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * 脉冲时钟
 */

public class ImpulseClock {

    private static final int ELAPSE_TIME_MS = 1000;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The first tick fires immediately on start, so ProtoPlayer reports a position right after
     * preparation.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            callback.onElapsed();
            handler.postDelayed(runnable, ELAPSE_TIME_MS);
        }
    };
    private Callback callback;

    public ImpulseClock(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        // Each call starts a separate chain of ticks.
        handler.post(runnable);
    }

    public void stop() {
        // A null token removes every pending runnable and message of this handler, ending every
        // chain that start began.
        handler.removeCallbacksAndMessages(null);
    }

    public interface Callback {
        void onElapsed();
    }
}
