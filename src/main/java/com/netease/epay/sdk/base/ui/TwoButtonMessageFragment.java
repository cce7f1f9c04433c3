/*
 * Shows a non-cancelable alert dialog with one message and two buttons taken from the callback
 * given to getInstance; a press on either button calls leftClick or rightClick. Because the
 * callback lives only in a field, a copy recreated by the framework arrives without one and closes
 * itself in onCreate rather than reaching onCreateDialog. Back presses and outside touches do not
 * close it, so only the buttons do.
 */
package com.netease.epay.sdk.base.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 一段信息和左右两个按钮的弹框
 */
public class TwoButtonMessageFragment extends DialogFragment {
    private ITwoBtnFragCallback callback;

    public static TwoButtonMessageFragment getInstance(ITwoBtnFragCallback callback) {
        TwoButtonMessageFragment fragment = new TwoButtonMessageFragment();
        fragment.callback = callback;
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after its activity was recreated, it has lost its callback: it closes instead.
        if (callback == null) {
            // The dialog is switched off first so no dialog is created for a fragment whose
            // callback is null; the state-loss variant avoids a failure when the activity has
            // already saved its state.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(callback.getMsg())
                .setNegativeButton(callback.getLeft(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.leftClick();
                    }
                })
                .setPositiveButton(callback.getRight(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.rightClick();
                    }
                })
                .create();
    }

    /**
     * getLeft labels the negative button and getRight the positive one, and the same object
     * receives both clicks.
     */
    public interface ITwoBtnFragCallback {
        void rightClick();

        void leftClick();

        String getMsg();

        String getLeft();

        String getRight();
    }
}
