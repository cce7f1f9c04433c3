/*
 * A Dialog subclass whose two setters forward click listeners to the buttons stored in its two
 * fields.
 */
package com.netease.lbsservices.teacher.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

/**
 * 提示对话框。可附加两个按钮，可确认，并取消。
 */
public class NotificationAlertDialog extends Dialog {

    /**
     * mCloseBtn receives the listener from setNegativeButton, and mEntenBtn receives the one from
     * setPositiveButton.
     */
    private Button mCloseBtn;

    private Button mEntenBtn;

    public NotificationAlertDialog(Context context) {
        super(context);
    }

    public void setPositiveButton(View.OnClickListener listener) {
        mEntenBtn.setOnClickListener(listener);
    }

    public void setNegativeButton(View.OnClickListener listener) {
        mCloseBtn.setOnClickListener(listener);
    }
}
