/*
 * Holds the views of one discount group row, looked up once by id at inflation, so
 * DiscountExpandableAdapter can rebind recycled rows without searching again. The casts require
 * the layout's ids to match these widget types; otherwise construction fails with
 * ClassCastException.
 */
package com.netease.epay.sdk.pay.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.epay.sdk.pay.R;

public class DiscountGroupViewHolder {

	public View divider;
	public TextView nameView, expandView, timeView, amountView, descView, deadlineView;
	public ImageView chooseView;
	public RelativeLayout contentLayout;

	DiscountGroupViewHolder(View itemView) {
		divider = itemView.findViewById(R.id.divider);
		nameView = (TextView) itemView.findViewById(R.id.tvDiscountName);
		expandView = (TextView) itemView.findViewById(R.id.tvExpand);
		timeView = (TextView) itemView.findViewById(R.id.tvTime);
		chooseView = (ImageView) itemView.findViewById(R.id.ivChoose);
		amountView = (TextView) itemView.findViewById(R.id.tvDiscountAmount);
		descView = (TextView) itemView.findViewById(R.id.tvDesc);
		deadlineView = (TextView) itemView.findViewById(R.id.tvDeadline);
		contentLayout = (RelativeLayout) itemView.findViewById(R.id.rlContent);
	}
}
