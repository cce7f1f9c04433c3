/*
 * A TextView that on inflation replaces any layout text with the "can't receive the code?" prompt
 * and colors it as a blue link.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * “收不到验证码？”的链接
 */
public class SmsErrorTextView extends TextView {

    public SmsErrorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("收不到验证码？");
        setTextColor(Color.parseColor("#2D7BE5"));
    }
}
