/*
 * Shows a progress spinner with a text while a task runs. loadSuccess and loadFail behave the
 * same: each hides the spinner, shows the result text and posts a dismissal one second later on
 * the text view's queue. Calling loading again before that delay ends cancels the pending
 * dismissal, so the dialog stays up for the new task.
 */
package com.netease.lbsservices.teacher.common.widget.loadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.lbsservices.teacher.helper.util.DisplayUtil;

/**
 * A small dialog that shows a task running, then its success or failure for a moment before it
 * closes itself.
 */
public class LoadingDialog extends Dialog {
    /**
     * How long a result stays on screen before the dialog closes itself, in milliseconds.
     */
    private static final long RESULT_SHOWN_MILLIS = 1000;

    private final ProgressBar mProgressBar;
    private final TextView mTextView;
    /**
     * One shared Runnable, so removeCallbacks can cancel exactly the pending dismissal; the
     * isShowing check skips a dialog that is already closed.
     */
    private final Runnable mDismiss = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the back key and outside taps do not close it; only the posted
        // dismissal or a caller's dismiss does.
        setCancelable(false);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = DisplayUtil.dip2px(context, 20);
        content.setPadding(padding, padding, padding, padding);
        mProgressBar = new ProgressBar(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        content.addView(mProgressBar);
        content.addView(mTextView);
        setContentView(content);
    }

    public void loading(String text) {
        // Drops a dismissal posted by an earlier result so that it cannot close the dialog during
        // this new task.
        mTextView.removeCallbacks(mDismiss);
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setText(text);
        show();
    }

    public void loadSuccess(String text) {
        showResult(text);
    }

    public void loadFail(String text) {
        showResult(text);
    }

    private void showResult(String text) {
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText(text);
        show();
        // Removing before posting keeps a single pending dismissal, so a second result restarts
        // the one-second wait instead of closing early.
        mTextView.removeCallbacks(mDismiss);
        mTextView.postDelayed(mDismiss, RESULT_SHOWN_MILLIS);
    }

    public interface CancelDelayListener {
        void success(LoadingDialog dialog);

        void fail(LoadingDialog dialog);

        void complete(LoadingDialog dialog);
    }
}
