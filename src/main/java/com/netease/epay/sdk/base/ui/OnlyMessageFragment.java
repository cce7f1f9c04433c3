/*
 * A non-cancelable alert with a single confirm button. The factory stores the code, message and
 * callback on the instance, and pressing the button hands that same code and message to the
 * callback.
 */
package com.netease.epay.sdk.base.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * 只有一段信息和一个确定按钮的弹框，点击后把 code 和 msg 交回
 */
public class OnlyMessageFragment extends DialogFragment {
    private String code;
    private String msg;
    private IOnlyMessageCallback callback;

    public static OnlyMessageFragment getInstance(String code, String msg, IOnlyMessageCallback callback) {
        OnlyMessageFragment fragment = new OnlyMessageFragment();
        fragment.code = code;
        fragment.msg = msg;
        fragment.callback = callback;
        // With cancel turned off, the back key and taps outside cannot close the dialog, so the
        // button is the only way out.
        fragment.setCancelable(false);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null callback is allowed; the dialog then just closes.
                        if (callback != null) {
                            callback.callback(code, msg);
                        }
                    }
                })
                .create();
    }

    public interface IOnlyMessageCallback {
        void callback(String code, String msg);
    }
}
