/*
 * A FrameLayout that shows a main text and a sub text, both read from the DetailInfoItem
 * styleable. The constructor only reads the strings. onFinishInflate then inflates the child
 * layout into this view, finds the two TextViews and binds the texts. The setters and getMyHeight
 * need those views, so call them only after inflation has finished.
 */
package com.netease.lbsservices.teacher.common.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;

public class DetailIntroItem extends FrameLayout {

    private String mainTxt = "";
    private String subTxt = "";
    private TextView mTipItemMain;
    private TextView mTipItemSub;


    public DetailIntroItem(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DetailInfoItem, defStyleAttr, 0);
        if (a != null) {
            // Indexes 0 and 1 are the first two DetailInfoItem attributes. If an attribute is
            // missing, getString returns null and replaces the "" default.
            mainTxt = a.getString(0);
            subTxt = a.getString(1);
            a.recycle();
        }
    }

    public DetailIntroItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Attaching the layout to this view must come before findViews, or the lookups return
        // null.
        LayoutInflater.from(getContext()).inflate(R.layout.detail_intro_item, this, true);
        findViews();
        bindViews();
    }

    private void bindViews() {
        mTipItemMain.setText(mainTxt);
        mTipItemSub.setText(subTxt);
    }

    public void setMainTextContent(String content) {
        // Null or empty content sets the view to GONE, so it takes up no space. The text is set in
        // both cases.
        if (!TextUtils.isEmpty(content)){
            mTipItemMain.setVisibility(VISIBLE);
        }else {
            mTipItemMain.setVisibility(GONE);
        }
        mTipItemMain.setText(content);
    }


    public void setSubTextContent(String content) {
        if (!TextUtils.isEmpty(content)){
            mTipItemSub.setVisibility(VISIBLE);
        }else {
            mTipItemSub.setVisibility(GONE);
        }
        mTipItemSub.setText(content);
    }

    private void findViews() {
        mTipItemMain = (TextView) findViewById(R.id.intro_item_label);
        mTipItemSub = (TextView) findViewById(R.id.intro_item_desc);
    }

    public int getMyHeight(int width){
        // An UNSPECIFIED height lets each TextView report its full wrapped height at the exact
        // given width.
        int hSpec = MeasureSpec.makeMeasureSpec(0,MeasureSpec.UNSPECIFIED);
        int textWidthSpec = MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY);
        mTipItemSub.measure(textWidthSpec,hSpec);
        mTipItemMain.measure(textWidthSpec,hSpec);
        // The result is both text heights plus 44dp in pixels. For example, texts of 40 px and 60
        // px give 100 px plus that margin. A view that is GONE is still measured here, so its
        // height still counts.
        return mTipItemMain.getMeasuredHeight()+mTipItemSub.getMeasuredHeight()+ DisplayUtil.dip2px(getContext(), 44.0f);
    }
}
