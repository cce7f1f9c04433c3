/*
 * Holds the amount, description and deadline text views and six divider views of one amount item,
 * found once by id so callers can set them without looking them up again.
 */
package com.netease.epay.sdk.pay.ui;

import android.view.View;
import android.widget.TextView;

import com.netease.epay.sdk.pay.R;

public class AmountViewHolder {
    public TextView amountText;
    public TextView descText;
    public TextView deadlineText;
    public View topDivider;
    public View divider;
    public View bottomDivider;
    public View leftDivider;
    public View rightDivider;

    /**
     * Package-private, so only classes in this package build it; an id missing from the given view
     * leaves its field null.
     */
    AmountViewHolder(View view) {
        topDivider = view.findViewById(R.id.topDivider);
        amountText = (TextView) view.findViewById(R.id.tvAmount);
        deadlineText = (TextView) view.findViewById(R.id.tvDeadline);
        descText = (TextView) view.findViewById(R.id.tvDesc);
        divider = view.findViewById(R.id.divider);
        bottomDivider = view.findViewById(R.id.bottomDivider);
        leftDivider = view.findViewById(R.id.leftDivider);
        rightDivider = view.findViewById(R.id.rightDivider);
    }
}
