/*
 * A dialog base that is never cancelable and picks its window style in onCreate, before the dialog
 * is built: frameless and translucent for IFullScreenDialogFragment, untitled otherwise.
 */
package com.netease.epay.sdk.base.ui;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * SDK的弹框页面；IFullScreenDialogFragment 铺满屏幕，自己画出弹框
 */
public class SdkFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        if (this instanceof IFullScreenDialogFragment) {
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
        } else {
            // Theme 0 keeps the default dialog theme.
            setStyle(STYLE_NO_TITLE, 0);
        }
    }
}
