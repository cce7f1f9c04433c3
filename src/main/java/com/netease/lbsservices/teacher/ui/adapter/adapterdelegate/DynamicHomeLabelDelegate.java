/*
 * Binds the LabelBean row of the home list: a horizontally scrolling strip of category tabs plus a
 * filter entry. Tab views are rebuilt only when the number of labels changes; otherwise the
 * existing tab texts are replaced in place. On every bind, the selected tab, scroll offset, filter
 * visibility and filter state are read back from the RunTimeDataManager singleton. Taps are not
 * handled here but published on the default EventBus, as ItemRefresh (tab index plus current
 * scroll X) or FilterScroll.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.common.widget.labelView.ActivityTabLayout;
import com.netease.lbsservices.teacher.common.widget.labelView.ActivityTabScrollView;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.label.Data;
import com.netease.lbsservices.teacher.helper.present.entity.label.LabelBean;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.FilterScroll;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ItemRefresh;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页分类标签栏及筛选入口
 */
public class DynamicHomeLabelDelegate extends AdapterDelegate<List<Object>> {

    private static final String TAG = DynamicHomeLabelDelegate.class.getSimpleName();

    /**
     * Used only for colors and drawables in changeFilterTextState.
     */
    private Context mContext;

    public DynamicHomeLabelDelegate(Activity context, int viewId) {
        super(viewId);
        mContext = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof LabelBean;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new LabelViewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_main_labelview, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull final RecyclerView.ViewHolder holder) {
        if (holder instanceof LabelViewViewHolder) {
            Object object = items.get(position);
            // Compares the current tab count with the label count. With 5 tabs and 5 labels the
            // tabs are only renamed; with 5 tabs and 6 labels setItems is called with all the
            // names.
            int tab_count = ((LabelViewViewHolder) holder).tabLayout.getTabCount();
            if (object instanceof LabelBean) {
                if (tab_count != ((LabelBean) object).data.size()) {
                    resetTabItem(object, holder);
                } else {
                    modifyTabItemTxt(object, holder);
                }
            }
            // Restored on each bind because the row can be recreated or recycled while scrolling;
            // this method only reads the stored values.
            int tabIndex = RunTimeDataManager.getInstance().getTabIndex();
            ((LabelViewViewHolder) holder).tabLayout.setSelectedTab(tabIndex);
            int x = RunTimeDataManager.getInstance().getTabScrollX();
            ((LabelViewViewHolder) holder).tabScrollView.scrollTo(x, 0);
            boolean isNeedShowFilter = RunTimeDataManager.getInstance().isFilterNeedShow();
            ((LabelViewViewHolder) holder).filterLayout.setVisibility(isNeedShowFilter ? View.VISIBLE : View.GONE);
            changeFilterTextState(RunTimeDataManager.getInstance().isFilter(), holder);
        }
        ((LabelViewViewHolder) holder).tabLayout.setOnItemClickedListener(new ActivityTabLayout.OnItemClickedListener() {
            @Override
            public void onItemClicked(int index) {
                ((LabelViewViewHolder) holder).tabLayout.setSelectedTab(index);
                // The scroll position is sent along with the index, so the event records where the
                // strip was when the tab was tapped.
                int x = ((LabelViewViewHolder) holder).tabScrollView.getScrollX();
                EventBus.getDefault().post(new ItemRefresh(index, x));
            }
        });

        ((LabelViewViewHolder) holder).filterTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new FilterScroll());
            }
        });
    }

    /**
     * Stores the flag back into RunTimeDataManager, then sets the text color and the tint of the
     * trailing filter icon. Unfiltered uses text_color_important and home_filter_unactive;
     * filtered uses home_filter_active for both.
     */
    private void changeFilterTextState(boolean isFiltered, RecyclerView.ViewHolder viewHolder) {
        RunTimeDataManager.getInstance().setFilter(isFiltered);
        int textColor = R.color.text_color_important;
        int imageSwitchColor = R.color.home_filter_unactive;
        if (isFiltered) {
            textColor = R.color.home_filter_active;
            imageSwitchColor = R.color.home_filter_active;
        }
        ((LabelViewViewHolder) viewHolder).filterTextView.setTextColor(mContext.getResources().getColor(textColor));
        Drawable rightDrawable = mContext.getResources().getDrawable(R.drawable.home_filter);
        // mutate gives this drawable its own state, so the color filter does not carry over to
        // other drawables loaded from the same resource.
        rightDrawable.mutate().setColorFilter(mContext.getResources().getColor(imageSwitchColor), PorterDuff.Mode.SRC_IN);
        ((LabelViewViewHolder) viewHolder).filterTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
    }


    /**
     * Assumes the tab layout's first child is a ViewGroup holding one TextView per tab, in label
     * order. The caller comes here only when the tab count equals the label count, and any child
     * that is not a TextView is skipped.
     */
    private void modifyTabItemTxt(Object object, RecyclerView.ViewHolder holder) {
        int count = ((LabelBean) object).data.size();
        if (((LabelViewViewHolder) holder).tabLayout.getChildAt(0) instanceof ViewGroup) {
            ViewGroup container = ((ViewGroup) ((LabelViewViewHolder) holder).tabLayout.getChildAt(0));
            for (int i = 0; i < count; i++) {
                View textView = container.getChildAt(i);
                if (textView instanceof TextView) {
                    ((TextView) textView).setText(((LabelBean) object).data.get(i).name);
                }
            }
        }
    }

    /**
     * Replaces every tab with the label names, in list order.
     */
    private void resetTabItem(Object object, RecyclerView.ViewHolder holder) {
        List<String> strList = new ArrayList<>();
        for (Data data : ((LabelBean) object).data) {
            strList.add(data.name);
        }
        ((LabelViewViewHolder) holder).tabLayout.setItems(strList);
    }

    /**
     * Fields are public because the delegate's helper methods and click listeners reach them
     * through casts of the holder.
     */
    public class LabelViewViewHolder extends RecyclerView.ViewHolder {
        public ActivityTabScrollView tabScrollView;
        public ActivityTabLayout tabLayout;
        public TextView filterTextView;
        public View filterLayout;

        public LabelViewViewHolder(View itemView) {
            super(itemView);
            tabScrollView = (ActivityTabScrollView) itemView.findViewById(R.id.home_labelview_scroll_view);
            tabLayout = (ActivityTabLayout) itemView.findViewById(R.id.home_labelview_layout);
            filterTextView = (TextView) itemView.findViewById(R.id.home_labelview_filter_textview);
            filterLayout = itemView.findViewById(R.id.filter_layout);
        }
    }
}
