/*
 * Feeds a grid or list of selectable sub-labels for one HomeFilterItemData and allows at most one
 * label to be selected at a time. Tapping a label clears every flag and sets the tapped one's
 * flag. It then redraws, posts a FilterRefresh event on the default EventBus and records a click
 * with the filter type and label name.
 */
package com.netease.lbsservices.teacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.widget.SelectLabelView;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.FilterRefresh;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.HomeFilterItemData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.HomeFilterSubLabelData;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import user.common.hubble.UserBehavior;

/**
 * 二级标签adpter
 */
public class FilterSubLabelAdapter extends BaseAdapter {
    private Context mContext;
    private List<HomeFilterSubLabelData> mSubLabels;
    private HomeFilterItemData mHomeFilterItemData;

    public FilterSubLabelAdapter(Context context, HomeFilterItemData homeFilterItemData) {
        mContext = context;
        mHomeFilterItemData = homeFilterItemData;
        // The adapter edits this same list, so selection flags are written straight into the
        // HomeFilterItemData passed in.
        mSubLabels = mHomeFilterItemData.labels;
    }

    @Override
    public int getCount() {
        return mSubLabels.size();
    }

    @Override
    public Object getItem(int position) {
        return mSubLabels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SubLabelHolder holder;
        // Recycled rows reuse the SubLabelHolder stored in the view tag, which avoids repeated
        // findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.home_filter_sublabel_item, parent, false);

            holder = new SubLabelHolder();
            holder.label = (SelectLabelView) convertView.findViewById(R.id.filter_label);
            convertView.setTag(holder);
        } else {
            holder = (SubLabelHolder) convertView.getTag();
        }
        holder.label.setText(mSubLabels.get(position).labelName);
        holder.label.setIsSelected(mSubLabels.get(position).isSelected);
        // The listener is set again on every bind because a recycled view may have shown another
        // position; the final position captured here picks the label to change.
        holder.label.setOnSelectListener(new SelectLabelView.OnSelectListener() {
            @Override
            public void onSelect(SelectLabelView label, boolean isSelected) {
                // Clearing first keeps the choice single. Example: with A selected, selecting B
                // leaves only B set, while deselecting A leaves none set.
                clearSelected();
                mSubLabels.get(position).isSelected = isSelected;
                notifyDataSetChanged();
                // 通知筛选刷新
                EventBus.getDefault().post(new FilterRefresh());
                // 埋点
                UserBehavior.doClickActionEasy("morefilter_detail",
                        new String[]{"class", mHomeFilterItemData.filterType},
                        new String[]{"label", mSubLabels.get(position).labelName});
            }
        });
        return convertView;
    }

    /**
     * Caches the label view of one row between binds.
     */
    private class SubLabelHolder {
        private SelectLabelView label;
    }

    /**
     * 清空选中状态
     */
    private void clearSelected() {
        Iterator<HomeFilterSubLabelData> it = mSubLabels.iterator();
        while (it.hasNext()) {
            it.next().isSelected = false;
        }
    }

}
