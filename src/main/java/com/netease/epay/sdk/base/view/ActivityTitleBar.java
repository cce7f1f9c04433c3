/*
 * A white title bar built in code, with a back arrow on the left and a title centered in the whole
 * bar. Tapping back forwards to SdkActivity.back when the view's context is an SdkActivity; in any
 * other context the tap does nothing.
 */
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.epay.sdk.base.ui.SdkActivity;

/**
 * 整页的标题栏：左侧返回（交给 SdkActivity.back）和居中标题
 */
public class ActivityTitleBar extends RelativeLayout {
    private final TextView title;

    /**
     * Only this two-argument constructor exists, so the bar can be inflated from layouts but has
     * no one-argument form for code.
     */
    public ActivityTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        TextView back = new TextView(context);
        back.setText("‹");
        back.setTextSize(28);
        back.setTextColor(Color.parseColor("#333333"));
        back.setGravity(Gravity.CENTER);
        // Padding is in raw pixels, not dp, so the arrow's touch area varies with screen density.
        back.setPadding(30, 0, 30, 0);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof SdkActivity) {
                    ((SdkActivity) getContext()).back(v);
                }
            }
        });
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        addView(back, backParams);
        title = new TextView(context);
        title.setTextSize(17);
        title.setTextColor(Color.parseColor("#333333"));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centering on the parent rather than beside the arrow keeps the title centered whatever
        // the arrow's width.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(title, titleParams);
    }

    public void setTitle(String text) {
        title.setText(text);
    }
}
