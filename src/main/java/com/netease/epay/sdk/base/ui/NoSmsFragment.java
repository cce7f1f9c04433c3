/*
 * A dialog fragment that shows a fixed title, the message passed to getInstance, and one button
 * that only closes it.
 */
package com.netease.epay.sdk.base.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 收不到验证码时的说明
 */
public class NoSmsFragment extends DialogFragment {
    private String msg;

    public static NoSmsFragment getInstance(String msg) {
        NoSmsFragment fragment = new NoSmsFragment();
        fragment.msg = msg;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The positive button has a null listener, so tapping it does nothing beyond the dialog's
        // default dismissal.
        return new AlertDialog.Builder(getActivity()).setTitle("收不到验证码？").setMessage(msg)
                .setPositiveButton("知道了", null).create();
    }
}
