// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SelectLabelView extends TextView {
    public SelectLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsSelected(boolean selected) {
    }

    public void setOnSelectListener(OnSelectListener listener) {
    }

    public interface OnSelectListener {
        void onSelect(SelectLabelView label, boolean isSelected);
    }
}
