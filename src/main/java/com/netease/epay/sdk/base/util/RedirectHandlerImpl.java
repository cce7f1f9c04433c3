/*
 * Shows a two-button dialog for redirect error codes. When the user confirms, it steps the
 * activity back until the page mapped from the code is on top. The constructor registers this
 * handler with the activity. The fragment stack comes in through setFragments and is only read
 * here. The back steps run on the main looper, one per post, with a 50 ms retry.
 */
package com.netease.epay.sdk.base.util;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;

import java.util.Stack;

public abstract class RedirectHandlerImpl implements RedirectHandler {

    private Stack<Fragment> fragments;
    private FragmentLayoutActivity activity;

    public RedirectHandlerImpl(FragmentLayoutActivity activity) {
        this.activity = activity;
        activity.setFragments(this);
    }

    /**
     * The stack is kept by reference, so redirect sees the activity's live entries. It must be set
     * before redirect runs, or fragments is null.
     */
    public void setFragments(Stack<Fragment> fragments) {
        this.fragments = fragments;
    }


    @Override
    public void handleRedirect(final String code, final String msg) {
        TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
            @Override
            public void rightClick() {
                redirect(getRedirectPageByCode(code));
            }

            @Override
            public void leftClick() {

            }

            @Override
            public String getMsg() {
                return msg;
            }

            @Override
            public String getLeft() {
                return activity.getString(R.string.epaysdk_cancel);
            }

            @Override
            public String getRight() {
                return activity.getString(R.string.epaysdk_modify_immediately);
            }
        }).show(activity.getSupportFragmentManager(),TwoButtonMessageFragment.class.getSimpleName());


    }

    @Override
    public boolean isRedirectOccur(String code) {
        return ErrorCode.REDIRECT_ERROR_SET.contains(code);
    }

    /**
     * Nothing happens for a null target, an empty stack, or a target already on top. The redirect
     * proceeds only if some stack entry has exactly the target class; Class.equals does not match
     * subclasses.
     */
    private <T extends FullSdkFragment> void redirect(Class<T> nextFragment) {
        if (nextFragment == null
                || fragments.size() == 0
                || nextFragment.equals(fragments.peek().getClass())) {
            return;
        }

        boolean canRedirect = false;

        for(Fragment fragment : fragments){
            canRedirect = fragment.getClass().equals(nextFragment);// stack contains the target
            if (canRedirect) {
                break;
            }
        }

        if(canRedirect){
            // Cancels any pending back sequence, so only the latest target is chased.
            handler.removeCallbacks(popRunnable);
            popRunnable = new PopRunnable(nextFragment);
            handler.post(popRunnable);
        }
    }


    /**
     * Subclasses map an error code to a page class. Returning null means no redirect.
     */
    protected abstract Class getRedirectPageByCode(String code);

    private Handler handler = new Handler(Looper.getMainLooper());
    private PopRunnable popRunnable;


    /**
     * Each run calls activity.back(null) once, then reposts itself after 50 ms until the top
     * entry's class equals the target. For example, if each back removes the top of [A, B, C] with
     * target A, it runs twice and stops when A is on top.
     */
    private class PopRunnable implements Runnable{

        private Class target;

        PopRunnable(Class target) {
            this.target = target;
        }

        @Override
        public void run() {
            activity.back(null);
            if (!target.equals(fragments.peek().getClass())) {
                handler.postDelayed(this,50);
            }
        }
    }


}
