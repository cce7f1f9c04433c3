/*
 * Shows a non-cancelable alert dialog with a title, a message and two buttons, all read from the
 * callback handed to getInstance, and forwards each button press to that callback's leftClick or
 * rightClick. The callback is kept only in a field, not in the fragment's arguments, so an
 * instance the framework rebuilds has none and must close itself in onCreate before onCreateDialog
 * reads it. ITitleTwoBtnFragCallback adds the title to the plain two-button callback.
 */
package com.netease.epay.sdk.base.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 带标题的一段信息和左右两个按钮的弹框
 */
public class TitleMsg2BtnFragment extends DialogFragment {
    private ITitleTwoBtnFragCallback callback;

    public static TitleMsg2BtnFragment getInstance(ITitleTwoBtnFragCallback callback) {
        TitleMsg2BtnFragment fragment = new TitleMsg2BtnFragment();
        fragment.callback = callback;
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after its activity was recreated, it has lost its callback: it closes instead.
        if (callback == null) {
            // Turning off showsDialog before dismissing keeps the fragment from building its
            // dialog at all, because onCreateDialog would dereference the null callback;
            // dismissAllowingStateLoss is used because state may already be saved.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(callback.getTitle())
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

    public interface ITitleTwoBtnFragCallback extends TwoButtonMessageFragment.ITwoBtnFragCallback {
        String getTitle();
    }
}
