// SKELETON(#8): compile-only; issue #8 writes the real class.
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class DetailCommonHeader extends LinearLayout {
    public DetailCommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextContent(String text) {
    }
}
