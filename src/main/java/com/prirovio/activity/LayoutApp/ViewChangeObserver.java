/*
 * Turns layout and scroll changes in a view tree into calls of one callback on the main thread.
 * Both listeners run the same refresh step, which cancels any pending post and posts a new one. As
 * a result, a burst of changes that arrives before the main looper runs the post produces a single
 * callback run. setCallback must be called before any change is observed, because the posted task
 * calls the callback without a null check.
 */
package com.prirovio.activity.LayoutApp;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

public class ViewChangeObserver {

    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private Runnable mDelayRunnable;
    private Runnable callback;

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;
    private ViewTreeObserver.OnScrollChangedListener mGlobalScrollListener;

    public ViewChangeObserver() {
        final Runnable refresh = new Runnable() {
            @Override
            public void run() {
                if (mDelayRunnable != null) {
                    mUiHandler.removeCallbacks(mDelayRunnable);
                }
                mDelayRunnable = new Runnable() {
                    @Override
                    public void run() {
                        callback.run();
                    }
                };
                mUiHandler.post(mDelayRunnable);
            }
        };
        mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refresh.run();
            }
        };
        mGlobalScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                refresh.run();
            }
        };
    }

    /**
     * Removes the listeners first, so registering the same view twice does not add them twice.
     */
    public void register(View v) {
        unregister(v);
        v.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        v.getViewTreeObserver().addOnScrollChangedListener(mGlobalScrollListener);
    }

    public void unregister(View v) {
        v.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
        v.getViewTreeObserver().removeOnScrollChangedListener(mGlobalScrollListener);
    }

}
