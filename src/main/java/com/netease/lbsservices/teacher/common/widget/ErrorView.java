/*
 * Inflatable tip panel with an image, main text, sub text and an action button, shown for error or
 * empty states. After inflation it applies the layout for mType, which starts at 0. Callers can
 * then change the texts or action, which are parsed as HTML, or switch the layout with
 * resetFlowTipType.
 */
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;

public class ErrorView extends LinearLayout {
    /**
     * Type codes for callers. resetFlowTipType handles only TYPE_EMPTY separately, and every other
     * value takes the default layout.
     */
    public static final int COMMON_ERROR = 1;
    public static final int TYPE_EMPTY = 17;
    public static final int TYPE_NETWORK_ERROR = 16;
    public static final int TYPE_OVER_FLOW = 19;
    public static final int TYPE_WARNING = 18;
    private TextView mActionButton;
    private ImageView mErrorImage;
    private boolean mIsSimpleType = false;
    private TextView mMainText;
    private TextView mSubText;
    private int mType;

    public ErrorView(Context context) {
        super(context);
    }

    /**
     * Only this constructor inflates the layout. The child views are looked up later in
     * onFinishInflate.
     */
    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_error_tip_view, this, true);
        setOrientation(VERTICAL);
    }

    /**
     * A null or empty label hides the button; otherwise the label is shown with HTML markup
     * applied.
     */
    private void setActionStr(String label) {
        if (TextUtils.isEmpty(label)) {
            mActionButton.setVisibility(View.GONE);
            return;
        }
        mActionButton.setVisibility(View.VISIBLE);
        mActionButton.setText(Html.fromHtml(label));
    }

    public TextView getActionButton() {
        return mActionButton;
    }

    public ImageView getIcon() {
        return mErrorImage;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mActionButton = (TextView) findViewById(R.id.page_error_action);
        mMainText = (TextView) findViewById(R.id.page_error_maintxt);
        mSubText = (TextView) findViewById(R.id.page_error_subtxt);
        mErrorImage = (ImageView) findViewById(R.id.page_error_image);

        // mType is still 0 at this point, so the default connection-failure layout is applied.
        resetFlowTipType(mType);

    }

    /**
     * Any type except TYPE_EMPTY shows the connection-failure text with main text and button
     * visible, and leaves mType unchanged. TYPE_EMPTY stores itself in mType and hides the main
     * text and button.
     */
    public void resetFlowTipType(int type) {
        switch (type) {
            default:
                mSubText.setText("啊哦，连接失败");
                mMainText.setVisibility(View.VISIBLE);
                mActionButton.setVisibility(View.VISIBLE);
                break;
            case TYPE_EMPTY:
                mType = TYPE_EMPTY;
                mSubText.setText("没有数据");
                mMainText.setVisibility(View.GONE);
                mActionButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The listener is attached even when an empty label hides the button.
     */
    public void setAction(String label, View.OnClickListener listener) {
        setActionStr(label);
        mActionButton.setOnClickListener(listener);
    }

    /**
     * Only stored; no shown method reads mIsSimpleType.
     */
    public void setIsSimpleType(boolean isSimpleType) {
        mIsSimpleType = isSimpleType;
    }

    /**
     * INVISIBLE keeps the button's space in the layout, unlike the GONE used elsewhere.
     */
    public void setNoAction() {
        mActionButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Null or empty tips hide the sub text instead of clearing it.
     */
    public void setSubTips( String tips) {
        if (TextUtils.isEmpty(tips)) {
            mSubText.setVisibility(View.GONE);
            return;
        }
        mSubText.setText(Html.fromHtml(tips));
        mSubText.setVisibility(View.VISIBLE);
    }

    public void setTips(String tips) {
        if (TextUtils.isEmpty(tips)) {
            mMainText.setVisibility(View.GONE);
            return;
        }
        mMainText.setText(Html.fromHtml(tips));
        mMainText.setVisibility(View.VISIBLE);
    }
    /**
     * Returns TYPE_EMPTY after that type has been applied, and 0 otherwise.
     */
    public int getErrorType(){
        return mType;
    }
}
