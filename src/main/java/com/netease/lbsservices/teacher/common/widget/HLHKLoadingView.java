/*
 * Shows a loading layout whose shimmer image slides horizontally across the screen centre. The
 * animator is built lazily and kept until it is stopped. Attaching to a window or becoming VISIBLE
 * starts it, while detaching or becoming GONE stops it and drops it, so the next start builds a
 * fresh one. A started flag keeps repeated start calls from restarting a shimmer that is already
 * running.
 */
package com.netease.lbsservices.teacher.common.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;

import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.ScreenUtil;

public class HLHKLoadingView extends FrameLayout {

    /**
     * Stays true after the animation finishes on its own, so a later start does nothing until
     * stopShimmerAnimation resets it.
     */
    private boolean mAnimationStarted;
    protected ValueAnimator mAnimator;

    private TextView mLoadingSlogen;
    private ImageView mLoadingShimmer;


    public HLHKLoadingView(@NonNull Context context) {
        super(context);
    }

    public HLHKLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HLHKLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater.from(getContext()).inflate(R.layout.hlhk_loading_view, this, true);
        findViews();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startShimmerAnimation();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // INVISIBLE neither starts nor stops the shimmer; only VISIBLE and GONE change it.
        if (visibility == VISIBLE) {
            startShimmerAnimation();
        } else if (visibility == GONE) {
            stopShimmerAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopShimmerAnimation();
    }

    private Animator getShimmerAnimation() {
        if (mAnimator != null) {
            return mAnimator;
        }

        // The range is 80 dp on either side of half the screen width: on a 1080 px screen at
        // density 3, translationX runs from 300 to 780 px.
        final float start = ScreenUtil.sWidth / 2 - DisplayUtil.dip2px(getContext(), 80);
        final float end = ScreenUtil.sWidth / 2 + DisplayUtil.dip2px(getContext(), 80);
        mAnimator = ObjectAnimator.ofFloat(mLoadingShimmer,
                "translationX", start, end);
        mAnimator.setDuration(800);
        mAnimator.setInterpolator(new LinearInterpolator());
        // Three repeats give four passes of 800 ms, about 3.2 s in all, after which onAnimationEnd
        // hides the shimmer.
        mAnimator.setRepeatCount(3);
        mAnimator.addListener(mAnimatorListener);

        return mAnimator;
    }

    private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            mLoadingShimmer.setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            mLoadingShimmer.setVisibility(INVISIBLE);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            mLoadingShimmer.setVisibility(INVISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };

    public void startShimmerAnimation() {
        if (mAnimationStarted) {
            return;
        }

        getShimmerAnimation().start();
        mAnimationStarted = true;
    }

    public void stopShimmerAnimation() {
        if (mAnimator != null) {
            // end() jumps to the final frame and fires onAnimationEnd, which hides the shimmer;
            // the listener is removed before cancel() so nothing further is reported.
            mAnimator.end();
            mAnimator.removeListener(mAnimatorListener);
            mAnimator.cancel();
        }
        // Nulling the animator makes getShimmerAnimation rebuild it, so the next start reads the
        // screen width again.
        mAnimator = null;
        mAnimationStarted = false;
    }

    private void findViews() {
        mLoadingSlogen = (TextView) findViewById(R.id.loading_slogen);
        mLoadingShimmer = (ImageView) findViewById(R.id.loading_shimmer);
    }
}
