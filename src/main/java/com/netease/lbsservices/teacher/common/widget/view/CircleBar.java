/*
 * Draws a border circle and, over it, an arc from the top, clockwise, covering progress/max of the
 * ring. update replaces any running animator with one that moves progress linearly to 0, redrawing
 * each frame. It reports the start and a natural end to the listener. stopCountDown cancels the
 * animator, and a per-animator flag keeps the end callback silent after a cancel.
 */
package com.netease.lbsservices.teacher.common.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A ring that shows progress out of max as a swept arc over a border circle. update(progress,
 * duration) counts the progress down to 0 over the duration, telling the listener when the count
 * starts and when it runs out.
 */
public class CircleBar extends View {

    public interface CountDownListener {
        void onCountDownStart();

        void onCountDownEnd();
    }

    /**
     * One paint serves both the circle and the arc; onDraw sets its stroke width and color before
     * each draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * The arc defaults to opaque white and the border to translucent white.
     */
    private int color = 0xffffffff;
    private int borderColor = 0x33ffffff;
    private int max = 100;
    /**
     * A float, so the animator can set fractional values between whole steps; setProgress accepts
     * only ints.
     */
    private float progress;
    private ValueAnimator animator;
    private CountDownListener countDownListener;

    public CircleBar(Context context) {
        this(context, null);
    }

    public CircleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    /**
     * Starts the count down from progress to 0, taking duration ms; a running count is dropped
     * first, without telling its end.
     */
    public void update(int progress, int duration) {
        // Cancelling the old animator first marks it cancelled, so its end is never reported.
        stopCountDown();
        // Counts from the given progress, not the current one: update(100, 5000) goes from 100 to
        // 0 in five seconds, 20 per second.
        animator = ValueAnimator.ofFloat(progress, 0);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat values come back boxed as Float, so this cast unboxes them.
                CircleBar.this.progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // cancel() calls onAnimationCancel and then onAnimationEnd; this flag keeps the
            // cancelled end from reaching the listener.
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (countDownListener != null) {
                    countDownListener.onCountDownStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && countDownListener != null) {
                    countDownListener.onCountDownEnd();
                }
            }
        });
        animator.start();
    }

    /**
     * False after stopCountDown; after a natural end the reference remains but isRunning is false.
     */
    public boolean isAniRunning() {
        return animator != null && animator.isRunning();
    }

    public void stopCountDown() {
        if (animator != null) {
            animator.cancel();
            // Dropping the reference makes isAniRunning return false and turns a later stop into a
            // no-op.
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twelfth of the smaller side and at least 2px: a 120px view gets 10px.
        float stroke = Math.max(2, Math.min(getWidth(), getHeight()) / 12f);
        paint.setStrokeWidth(stroke);
        // Inset by half the stroke so the whole stroke stays inside the view bounds.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(borderColor);
        canvas.drawOval(oval, paint);
        // A max of 0 or less draws only the border, which avoids dividing by zero.
        if (max > 0) {
            paint.setColor(color);
            // Starts at -90 degrees (the top) and sweeps clockwise; progress 25 of max 100 sweeps
            // 90 degrees.
            canvas.drawArc(oval, -90, 360 * progress / max, false, paint);
        }
    }
}
