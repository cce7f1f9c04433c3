/*
 * A "?" label that opens an AlertDialog when tapped, with one "got it" button. The dialog reads
 * the title and content fields at tap time, so setContent may be called at any point before the
 * user taps.
 */
package com.netease.epay.sdk.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 输入项旁的“?”，点击后说明该项
 */
public class TipsView extends TextView {
    private String title;
    private String content;

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("?");
        setGravity(Gravity.CENTER);
        setTextColor(Color.parseColor("#2D7BE5"));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content)
                        .setPositiveButton("知道了", null).show();
            }
        });
    }

    public void setContent(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
