// SKELETON(#6): compile-only; issue #6 writes the real class.
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class NaviTitleWidget extends LinearLayout {
    public NaviTitleWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnNavClickListener(OnNavIndexSelect listener) {
    }

    public void selectShowIndex(int index) {
    }

    public void lockedClickView() {
    }

    public interface OnNavIndexSelect {
        void onNavItemClicked(int index, View view);
    }
}
