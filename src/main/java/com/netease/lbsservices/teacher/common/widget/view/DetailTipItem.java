/*
 * A FrameLayout that reads a main text and a sub text from the DetailInfoItem styleable in its
 * constructor. Once inflation finishes, it inflates its own child layout, finds its views and
 * shows the two texts.
 */
package com.netease.lbsservices.teacher.common.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;

public class DetailTipItem extends FrameLayout {


    private String mainTxt = "";
    private String subTxt = "";
    private ImageView mTipItemIcon;
    private LinearLayout mTipItemRightpanel;
    private TextView mTipItemMain;
    private TextView mTipItemSub;


    public DetailTipItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DetailInfoItem, defStyleAttr, 0);
        if (a != null) {
            // getString returns null for a missing attribute, which replaces the "" default and
            // shows as empty text.
            mainTxt = a.getString(0);
            subTxt = a.getString(1);
            a.recycle();
        }
    }

    public DetailTipItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout must be attached before findViews runs, or every lookup returns null.
        LayoutInflater.from(getContext()).inflate(R.layout.detail_tip_item, this, true);
        findViews();
        bindViews();
    }

    private void bindViews() {
        mTipItemMain.setText(mainTxt);
        mTipItemSub.setText(subTxt);
    }

    private void findViews() {
        mTipItemIcon = (ImageView) findViewById(R.id.tip_item_icon);
        mTipItemRightpanel = (LinearLayout) findViewById(R.id.tip_item_rightpanel);
        mTipItemMain = (TextView) findViewById(R.id.tip_item_main);
        mTipItemSub = (TextView) findViewById(R.id.tip_item_sub);
    }
}
