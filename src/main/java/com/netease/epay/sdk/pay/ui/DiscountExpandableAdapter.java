/*
 * Adapter that shows discount groups as expandable headers, where a group may list every red paper
 * from the session's home data as its children. Group rows come from
 * DiscountGroupItem.getGroupList(), fetched once in the constructor. Child rows read
 * PaySession.homeData.hongbaoInfo.hongbaos again on each call, so both sources must be ready
 * before the list binds. Tapping a group's content area makes that group the single marked group
 * when it is usable. Tapping its expand text asks the owning ExpandableListView to expand or
 * collapse it.
 */
package com.netease.epay.sdk.pay.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.netease.epay.sdk.base.model.RedPaper;
import com.netease.epay.sdk.base.util.UiUtil;
import com.netease.epay.sdk.pay.R;
import com.netease.epay.sdk.pay.PaySession;
import com.netease.epay.sdk.pay.model.DiscountGroupItem;

import java.util.ArrayList;

public class DiscountExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * May be null, in which case the expand text does nothing, because expanding and collapsing
	 * are delegated to this view.
	 */
	private ExpandableListView listView;
	/**
	 * Group items whose isMark flags selectGroup rewrites in place; the list is used as returned,
	 * not copied here.
	 */
	private ArrayList<DiscountGroupItem> groups;
	/**
	 * Index of the marked group, or -1 when none is marked. It is set from the first isMark item
	 * at construction and changes only when a usable group is tapped.
	 */
	int markedPosition = -1;

	public DiscountExpandableAdapter(ExpandableListView listView) {
		this.listView = listView;
		groups = DiscountGroupItem.getGroupList();
		// Stops at the first marked group, so if several arrive marked only the lowest index is
		// recorded; for example, flags false,true,true give 1.
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).isMark) {
				markedPosition = i;
				break;
			}
		}
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Only groups with hasChild get children, and each such group shows the full shared
		// red-paper list. The size is read again on every call.
		return groups.get(groupPosition).hasChild ? PaySession.homeData.hongbaoInfo.hongbaos.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
		DiscountGroupViewHolder holder;
		if (convertView == null) {
			// The holder is created once per inflated row and kept in the tag, so recycled rows
			// skip the id lookups.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.epaysdk_view_discount_parent, null, false);
			holder = new DiscountGroupViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (DiscountGroupViewHolder) convertView.getTag();
		}
		DiscountGroupItem item = groups.get(groupPosition);
		holder.contentLayout.setBackgroundResource(item.isUseable ? R.drawable.epaysdk_icon_redpaper : R.drawable.epaysdk_icon_redpaper_disable);
		// Only FrameLayout params carry the margin. The first group sits flush, and each later
		// group gets a 10dp gap above it, converted to pixels for the screen density.
		if (holder.contentLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.contentLayout.getLayoutParams();
			lp.topMargin = groupPosition == 0 ? 0 : UiUtil.dp2px(parent.getContext(), 10);
			holder.contentLayout.setLayoutParams(lp);
		}
		// A fresh listener is bound on every call because a recycled row may now stand for a
		// different group position.
		holder.contentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectGroup(groupPosition);
			}
		});
		holder.divider.setBackgroundColor(item.isUseable ? 0xfff3cfcf : 0xffcccccc);
		holder.nameView.setText(item.name);
		holder.nameView.setAlpha(item.isUseable ? 1f : 0.8f);
		holder.timeView.setVisibility(TextUtils.isEmpty(item.tag) ? View.GONE : View.VISIBLE);
		holder.timeView.setText(item.tag);
		holder.expandView.setVisibility(item.isNeedExpand ? View.VISIBLE : View.GONE);
		// The label follows the expansion state the list passes in, so it changes when the list
		// binds the row again.
		holder.expandView.setText(isExpanded ? parent.getContext().getResources().getString(R.string.epaysdk_collapse) : parent.getContext().getResources().getString(R.string.epaysdk_expand));
		holder.expandView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listView != null) {
					// The direction comes from the expansion state captured when this row was last
					// bound.
					if (isExpanded) {
						listView.collapseGroup(groupPosition);
					}else{
						listView.expandGroup(groupPosition);
					}
				}
			}
		});
		holder.chooseView.setBackgroundResource(item.isMark ? R.drawable.epaysdk_icon_choose : R.drawable.epaysdk_icon_not_choose);
		// amount must be non-null. When it starts with the yuan sign, that one character is drawn
		// at 10dp and the rest at 15dp; for example, "￥5.00" gives a 10dp sign and a 15dp "5.00".
		SpannableString spanText = new SpannableString(item.amount);
		if (item.amount.startsWith("￥")) {
			spanText.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//应用十号字体给"￥"
			spanText.setSpan(new AbsoluteSizeSpan(15, true), 1, item.amount.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);//应用十五号字体给具体数字
		}else{
			spanText.setSpan(new AbsoluteSizeSpan(15, true), 1, item.amount.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);//应用十五号字体给具体数字
		}
		holder.amountView.setText(spanText);
		holder.descView.setAlpha(item.isUseable ? 1f : 0.8f);
		holder.descView.setText(item.msg);
		// A missing deadline hides the view instead of showing empty text, and its alpha is set
		// only when it is shown.
		if (TextUtils.isEmpty(item.deadline)) {
			holder.deadlineView.setVisibility(View.GONE);
		}else{
			holder.deadlineView.setVisibility(View.VISIBLE);
			holder.deadlineView.setAlpha(item.isUseable ? 1f : 0.8f);
			holder.deadlineView.setText(item.deadline);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		AmountViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.epaysdk_item_redpaper, null);
			holder = new AmountViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (AmountViewHolder) convertView.getTag();
		}
		// Children index straight into the shared session list and ignore groupPosition, so every
		// expanded group lists the same red papers.
		RedPaper data = PaySession.homeData.hongbaoInfo.hongbaos.get(childPosition);
		boolean isMark = data.isMark;
		if (isMark) {
			convertView.setBackgroundColor(0xfffffcfc);
		}else{
			convertView.setBackgroundColor(0xfff3f3f3);
		}
		// The top divider appears only on an unmarked row that directly follows a marked one. For
		// example, marks false,true,false show it only at index 2, and the first row and marked
		// rows never get it.
		if (childPosition == 0 || isMark) {
			holder.topDivider.setVisibility(View.GONE);
		}else{
			if (PaySession.homeData.hongbaoInfo.hongbaos.get(childPosition - 1).isMark) {//上一个item是选中状态时
				holder.topDivider.setVisibility(View.VISIBLE);
				holder.topDivider.setBackgroundColor(0xffcccccc);
			}else{
				holder.topDivider.setVisibility(View.GONE);
			}
		}
		// Only the last child gets a bottom divider, which closes the expanded block. Its color,
		// like the other dividers, follows the mark state.
		holder.bottomDivider.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
		holder.bottomDivider.setBackgroundColor(isMark ? 0xfff3cfcf : 0xffcccccc);
		holder.divider.setBackgroundColor(isMark ? 0xfff3cfcf : 0xffcccccc);
		holder.leftDivider.setBackgroundColor(isMark ? 0xfff3cfcf : 0xffcccccc);
		holder.rightDivider.setBackgroundColor(isMark ? 0xfff3cfcf : 0xffcccccc);
		// The yuan sign is always prepended here, so index 0 is always the sign; for example, an
		// amount of 3 gives "￥3" with a 10dp sign and a 15dp "3".
		SpannableString spanText = new SpannableString("￥" + data.hongbaoAmount);
		spanText.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//应用十号字体给"￥"
		spanText.setSpan(new AbsoluteSizeSpan(15, true), 1, spanText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);//应用十五号字体给具体数字
		holder.amountText.setText(spanText);
		holder.amountText.setAlpha(isMark ? 1f : 0.8f);
		holder.deadlineText.setText(data.deadline);
		holder.deadlineText.setAlpha(isMark ? 1f : 0.8f);
		holder.descText.setText(data.msg);
		holder.descText.setAlpha(isMark ? 1f : 0.8f);

		return convertView;
	}


	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Selection happens only at group level through selectGroup, so marking a single red paper
		// is not handled by this adapter.
		return false;//不给子item返回点击事件
	}

	/**
	 * An unusable group keeps the previous selection, but the list still redraws. For a usable
	 * group every isMark flag is rewritten so only that group is marked; for example, tapping 2 of
	 * 4 groups leaves false,false,true,false.
	 */
	private void selectGroup(int position) {
		if (groups.get(position).isUseable) {
			markedPosition = position;
			for (int i = 0; i < getGroupCount(); i++) {
				groups.get(i).isMark = i == position;
			}
		}
		notifyDataSetChanged();
	}
}
