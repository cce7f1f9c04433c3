/*
 * Binds DetailItemData lesson rows: a label, the lesson name, a sub-description, and a status
 * badge styled as open or closed. Statuses 0, 1 and 4 count as open; any other value counts as
 * closed. A spacer view below each row is set to 24dp, except on the last row, where it is
 * stretched so that this row can sit at the bottom of the screen. The resulting row height is
 * written back into the data item. Tapping the picture starts video playback only when the lesson
 * has a pull URL and the picture is visible.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.helper.util.DetailPageUtil;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.helper.util.ScreenUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailItemData;

import java.util.List;

import user.common.hubble.UserBehavior;

public class DynamicDetailLessonItemDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicDetailLessonItemDelegate.class.getSimpleName();

    /**
     * The activity given to the constructor; used for resources, screen measurements and starting
     * the video view.
     */
    private Context mContext;
    /**
     * OPEN and CLOSE are styling modes passed to statusView, not lesson status codes.
     */
    public static final int OPEN = 1;
    public static final int CLOSE = 2;

    public DynamicDetailLessonItemDelegate(Activity activity, int viewType) {
        super(viewType);
        mContext = activity;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // Claims DetailItemData entries and binds them into ListItemViewHolder rows.
        return items.get(position) instanceof DetailItemData;
    }

    /**
     * Must be implemented to create a new viewHolder.
     *
     * @param parent ViewGroup into which the new View will be added after it is bound to an adapter
     *               position.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @Override
    public
    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ListItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_main_lesson_item, parent, false));
    }

    @Override
    public void onBindViewHolder(
            @NonNull List<Object> items,
            int position,
            @NonNull RecyclerView.ViewHolder holder
    ) {
        Object data = items.get(position);
        if (holder instanceof ListItemViewHolder
                && data instanceof DetailItemData) {
            // The data is bound before the click listener.
            bindDataView((ListItemViewHolder) holder, (DetailItemData) data);
            bindViewListener((ListItemViewHolder) holder, (DetailItemData) data);
        }
    }

    private void bindDataView(
            ListItemViewHolder holder,
            DetailItemData detailItemData
    ) {
        holder.mDetailItemNo.setText(detailItemData.labelStr);
        // The outline exposure is reported only when the item whose position is 1 is bound, and
        // again each time it is rebound.
        if (detailItemData.position == 1) {
            UserBehavior.doExposeAction("detail_outline", null);
        }

        holder.mDetailItemClassname.setText(detailItemData.mClass.lessonName);
        int courseStatus = detailItemData.mClass.status;
        boolean isOnlineCourse = detailItemData.mClass.isOnline;

        // Both branches build the same sub-description from start time, duration and status; they
        // differ only in the styling mode passed to statusView.
        if (courseStatus != 0
                && courseStatus != 1
                && courseStatus != 4) {
            String initTime = DetailPageUtil.lessonSubDescription(
                    detailItemData.mClass.startAt,
                    detailItemData.mClass.duration,
                    courseStatus
            );
            holder.mDetailItemSubinfo.setText(initTime);
            statusView(holder, CLOSE, isOnlineCourse);
        } else {
            String initTime = DetailPageUtil.lessonSubDescription(
                    detailItemData.mClass.startAt,
                    detailItemData.mClass.duration,
                    courseStatus
            );
            holder.mDetailItemSubinfo.setText(initTime);
            statusView(holder, OPEN, isOnlineCourse);
        }
        // Example at density 3 with a 1920px screen, a 72px status bar and position 3: 1920 - 72 -
        // 291 - 2*207 - 135 - 150 = 858px.
        if (detailItemData.isLast) {
            //保证最后一项显示在屏幕底部
            holder.mViewHelp.getLayoutParams().height = (int) (ScreenUtil.getScreenHeight(mContext)
                    - ScreenUtil.getStatusBarHeight(mContext)
                    - DisplayUtil.dip2px(mContext, 97)
                    - (detailItemData.position - 1) * DisplayUtil.dip2px(mContext, 69)
                    - DisplayUtil.dip2px(mContext, 45)
                    - DisplayUtil.dip2px(mContext, 50)
                    + 0.5);
        } else {
            // Every row but the last gets a fixed 24dp spacer.
            holder.mViewHelp.getLayoutParams().height = DisplayUtil.dip2px(mContext, 24);
        }
        // The recorded height is a fixed 40dp plus the spacer, e.g. 120 + 72 = 192px at density 3
        // for a row that is not last.
        detailItemData.viewHeight =
                DisplayUtil.dip2px(mContext, 40) + holder.mViewHelp.getLayoutParams().height;
    }

    /**
     * OPEN gives dark name and label text, and a badge whose background and colour depend on
     * online or offline. CLOSE gives tip-coloured text and one disabled badge style for both
     * kinds; only the badge text still follows isOnline. Any other mode value leaves the views
     * unchanged.
     */
    private void statusView(ListItemViewHolder holder, int status, boolean isOnline) {
        if (status == OPEN) {
            holder.mDetailItemClassname.setTextColor(
                    mContext.getResources().getColor(braralix.plugin.R.color.hlhk_color_333)
            );
            holder.mDetailItemNo.setTextColor(
                    mContext.getResources().getColor(braralix.plugin.R.color.hlhk_color_333)
            );
            if (isOnline) {
                holder.mDetailItemStatus.setText("\u76f4\u64ad");
                holder.mDetailItemStatus.setBackgroundResource(R.drawable.detail_lesson_enable_online);
                holder.mDetailItemStatus.setTextColor(mContext.getResources()
                        .getColor(R.color.hlhk_lesson_enable_online));
            } else {
                holder.mDetailItemStatus.setText("\u7ebf\u4e0b");
                holder.mDetailItemStatus.setBackgroundResource(R.drawable.detail_lesson_enable_offline);
                holder.mDetailItemStatus.setTextColor(mContext.getResources()
                        .getColor(R.color.hlhk_lesson_enable_offline));
            }
        } else if (status == CLOSE) {
            holder.mDetailItemClassname.setTextColor(
                    mContext.getResources().getColor(R.color.hlhk_detail_tip_text)
            );
            holder.mDetailItemNo.setTextColor(
                    mContext.getResources().getColor(R.color.hlhk_detail_tip_text)
            );
            holder.mDetailItemStatus.setBackgroundResource(R.drawable.detail_lesson_disable);
            holder.mDetailItemStatus.setTextColor(mContext.getResources()
                    .getColor(R.color.hlhk_lesson_disable));
            if (isOnline) {
                holder.mDetailItemStatus.setText("\u76f4\u64ad");
            } else {
                holder.mDetailItemStatus.setText("\u7ebf\u4e0b");
            }
        }
    }

    private void bindViewListener(ListItemViewHolder holder, DetailItemData detailItemData) {
        final String url = detailItemData.mClass.rtmpPullUrl;
        // The listener is attached only when a pull URL exists and the picture is visible;
        // otherwise any listener from an earlier bind of this recycled holder is cleared.
        if (!TextUtils.isEmpty(url) && holder.mDetailItemPic.getVisibility() == View.VISIBLE) {
            holder.mDetailItemPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures this bind's URL, so the click plays the lesson the row showed when
                    // it was bound.
                    IntentUtils.startVideoView(mContext, url);
                }
            });
        } else {
            holder.mDetailItemPic.setOnClickListener(null);
        }
    }

    /**
     * Holds the views of one lesson row.
     */
    public class ListItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Spacer below the row whose height bindDataView sets on every bind.
         */
        private View mViewHelp;
        private TextView mDetailItemNo;
        private ImageView mDetailItemPic;
        private TextView mDetailItemStatus;
        private TextView mDetailItemClassname;
        private TextView mDetailItemSubinfo;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            mViewHelp = itemView.findViewById(R.id.detail_help_height);
            mDetailItemNo = (TextView) itemView.findViewById(R.id.detail_item_no);
            mDetailItemPic = (ImageView) itemView.findViewById(R.id.detail_item_pic);
            mDetailItemStatus = (TextView) itemView.findViewById(R.id.detail_item_online_status);
            mDetailItemClassname = (TextView) itemView.findViewById(R.id.detail_item_classname);
            mDetailItemSubinfo = (TextView) itemView.findViewById(R.id.detail_item_subinfo);
        }
    }

}
