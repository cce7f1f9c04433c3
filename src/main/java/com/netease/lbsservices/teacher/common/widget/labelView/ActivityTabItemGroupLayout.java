/*
 * Lays out tab views in a row and paints a selection bar along its bottom edge after the children
 * are drawn. While mIndicatorAnimator runs, the bar is a plain rectangle at mAnimX with width
 * mAnimWidth. Otherwise it is a rounded rectangle of fixed width, centered under the child at
 * mCurrentIndex. updateIndicator records the source and target position and width of a move, and
 * onAnimationUpdate blends between them using the animator's value.
 */
package com.netease.lbsservices.teacher.common.widget.labelView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.lbsservices.teacher.application.R;

public class ActivityTabItemGroupLayout extends LinearLayout implements ValueAnimator.AnimatorUpdateListener {

    private final long DURATION = 300;

    private int mCurrentIndex;

    private int mTargetIndex;

    private Paint mPaint;

    private float mSrcX;

    private float mSrcWidth;

    private float mTargetX;

    private float mTargetWidth;

    private float mAnimX;

    private float mAnimWidth;

    private ValueAnimator mIndicatorAnimator;

    private int mIndicatorHeight;

    private int mIndicatorWidth;

    /**
     * Reused on every draw; its edges are rewritten before anything is painted.
     */
    RectF mAnimRect = new RectF();

    public ActivityTabItemGroupLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActivityTabItemGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setColor(getResources().getColor(R.color.hlhk_logo_color));
        mIndicatorHeight = getResources().getDimensionPixelSize(R.dimen.tab_indicator_height);
        mIndicatorWidth = getResources().getDimensionPixelSize(R.dimen.tab_indicator_width);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the bar appears on top of them.
        super.dispatchDraw(canvas);
        drawIndicator(canvas);
    }

    private void drawIndicator(Canvas canvas) {
        canvas.save();
        mAnimRect.top = getHeight() - mIndicatorHeight;
        mAnimRect.bottom = mAnimRect.top + mIndicatorHeight;
        if (mIndicatorAnimator != null && mIndicatorAnimator.isRunning()) {
            mAnimRect.left = mAnimX;
            mAnimRect.right = mAnimX + mAnimWidth;
            canvas.drawRect(mAnimRect, mPaint);
        } else if (mCurrentIndex < getChildCount()) {
            View itemView = getChildAt(mCurrentIndex);
            // Example: a child at left 100 with width 61 and an indicator width of 20 gives
            // centerX 130 (61 / 2 is 30 in integer math) and a bar from 120 to 140.
            float centerX = itemView.getLeft() + itemView.getMeasuredWidth() / 2;
            mAnimRect.left = centerX - mIndicatorWidth / 2;
            mAnimRect.right = centerX + mIndicatorWidth / 2;
            canvas.drawRoundRect(mAnimRect, getResources().getDimensionPixelSize(R.dimen.tab_indicator_corner)
                    , getResources().getDimensionPixelSize(R.dimen.tab_indicator_corner), mPaint);
        }
        canvas.restore();
    }

    public void updateIndicator(int newIndex, boolean animate) {
        boolean isAnimRunning = false;
        // Update listeners are removed before cancel so the stopped animator can no longer
        // overwrite mAnimX and mAnimWidth; isAnimRunning remembers that the bar was mid-move.
        if (mIndicatorAnimator != null && mIndicatorAnimator.isRunning()) {
            mIndicatorAnimator.removeAllUpdateListeners();
            mIndicatorAnimator.cancel();
            isAnimRunning = true;
        }
        if (mCurrentIndex != newIndex && newIndex < getChildCount() && animate) {
            View srcView = getChildAt(mCurrentIndex);
            View targetView = getChildAt(newIndex);
            mTargetIndex = newIndex;
            // An interrupted move starts from where the bar is drawn now, not from the old tab, so
            // the bar does not jump back.
            mSrcX = isAnimRunning ? mAnimX : srcView.getLeft();
            mSrcWidth = isAnimRunning ? mAnimWidth : srcView.getWidth();
            mTargetX = targetView.getLeft();
            mTargetWidth = targetView.getMeasuredWidth();
            mAnimX = mSrcX;
            mAnimWidth = mSrcWidth;
            mCurrentIndex = mTargetIndex;
            postInvalidate();
        } else {
            mCurrentIndex = newIndex;
            mTargetIndex = newIndex;
            postInvalidate();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float factor = (float) animation.getAnimatedValue();
        // Example: source x 0 width 100, target x 200 width 60, factor 0.5 gives x 100 and width
        // 80.
        mAnimX = mSrcX + (mTargetX - mSrcX) * factor;
        mAnimWidth = mSrcWidth + (mTargetWidth - mSrcWidth) * factor;
        if (factor >= 1f) {
            mCurrentIndex = mTargetIndex;
        }
        postInvalidate();
    }
}
