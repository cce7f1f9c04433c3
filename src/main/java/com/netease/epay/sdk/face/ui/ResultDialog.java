/*
 * A modal dialog showing a face recognition message. Its button closes the current screen and
 * starts the begin screen with the code and message.
 */
package com.netease.epay.sdk.face.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 人脸识别的结果；确认后回到开始页，由它交出结果
 */
class ResultDialog {
    private final Activity activity;
    private final String code;
    private final String msg;

    ResultDialog(Activity activity, String code, String msg) {
        this.activity = activity;
        this.code = code;
        this.msg = msg;
    }

    void show() {
        // Not cancelable, so only the button dismisses it.
        new AlertDialog.Builder(activity).setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The current screen finishes first, and then the begin screen starts with
                        // the same code and message.
                        activity.finish();
                        FaceRecognizeActivity.startBeginActivity(activity, code, msg);
                    }
                }).show();
    }
}
