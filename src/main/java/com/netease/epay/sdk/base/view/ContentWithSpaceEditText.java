/*
 * An edit text whose value getter strips plain spaces, so "6222 1234" is read as "62221234"; other
 * whitespace such as tabs stays.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 号码输入框：用户可用空格分段，取值时去掉空格
 */
public class ContentWithSpaceEditText extends EditText {

    public ContentWithSpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTextWithoutSpace() {
        return getText().toString().replace(" ", "");
    }
}
