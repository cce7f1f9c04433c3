/*
 * Row view for one payment option. It inflates its layout into itself, caches the child views once
 * and exposes setters used by PayChooserAdapter. The enabled state drives the look: usable options
 * show an arrow, while unusable ones show a message with a dimmed icon and label. A shown label is
 * measured so the title's right margin leaves room for it, and resetLabel removes that margin.
 */
package com.netease.epay.sdk.pay.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.pay.R;

public class PayChooserItemView extends FrameLayout {

    private ImageView arrowView, iconView;
    private TextView titleView, labelView, messageView;
    private View divider;

    public PayChooserItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The layout is attached to this FrameLayout, so the lookups below search this view's own
        // children, and the label starts hidden.
        LayoutInflater.from(getContext()).inflate(R.layout.epaysdk_view_pay_choose_item, this);
        findViews();
        hideLabel();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The title is set separately because a view group's enabled flag is not passed down to
        // its children.
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        if (enabled) {
            // ImageView.setAlpha(int) uses a 0 to 255 scale, so 255 is full opacity here, while
            // the label uses the float 0 to 1 scale.
            iconView.setAlpha(255);
            labelView.setAlpha(1f);
            messageView.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);
        } else {
            labelView.setAlpha(0.43137255f);
            iconView.setAlpha(110);
            arrowView.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    private void hideLabel() {
        labelView.setVisibility(View.GONE);
    }

    private void findViews() {
        arrowView = UiUtil.findById(this, R.id.ivArrow);
        divider = UiUtil.findById(this, R.id.vDivider);
        iconView = UiUtil.findById(this, R.id.ivIcon);
        titleView = UiUtil.findById(this, R.id.tvTitle);
        messageView = UiUtil.findById(this, R.id.tvMessage);
        labelView = UiUtil.findById(this, R.id.tvLabel);
    }

    public void setImageResource(int resId) {
        // A zero id means no icon, and the view is removed from the layout instead of showing an
        // empty image.
        if (resId == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(resId);
        }
    }

    public void setTitle(CharSequence message) {
        titleView.setText(message);
    }

    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void resetLabel() {
        labelView.setVisibility(View.GONE);
        // Clears the margin that showLabel reserved. Only FrameLayout params carry it, but the
        // params are applied again either way to request a new layout.
        ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).rightMargin = 0;
        }
        titleView.setLayoutParams(layoutParams);
    }

    public void showLabel(CharSequence text) {
        labelView.setVisibility(View.VISIBLE);
        labelView.setText(text);

        // The label is measured without constraints to get its natural width before layout. For
        // example, a 40px label reserves 40px plus 10dp as the title's right margin.
        labelView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = labelView.getMeasuredWidth() + UiUtil.dp2px(getContext(), 10);
        ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) layoutParams).rightMargin = width;
        }
        titleView.setLayoutParams(layoutParams);
    }
}
