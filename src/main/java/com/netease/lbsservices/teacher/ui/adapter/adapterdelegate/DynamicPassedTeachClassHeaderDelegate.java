/*
 * Draws a PassedSchedule as a header row showing the course and schedule name, the cover image, an
 * audit tag and enroll button driven by the visitor flags, and a detail link. Each bind builds one
 * listener that serves both the detail view and, when it is shown, the enroll button. That
 * listener opens the schedule through a deep-link URI that carries a scroll-to-outline extra, and
 * it logs a click with the course name. As with the other delegates, the adapter drives
 * isForViewType, then onCreateViewHolder, then onBindViewHolder.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.PassedSchedule;
import com.netease.lbsservices.teacher.helper.util.DataUtil;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;

import java.util.List;

import user.common.hubble.UserBehavior;

public class DynamicPassedTeachClassHeaderDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicPassedTeachClassHeaderDelegate.class.getSimpleName();

    private Context context;

    public DynamicPassedTeachClassHeaderDelegate(Context activity, int viewType) {
        super(viewType);
        this.context = activity;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // Uses the same type test as DynamicPassedScheduleDelegate: any PassedSchedule matches.
        return items.get(position) instanceof PassedSchedule;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.home_passed_teachclass_headeritem, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        final PassedSchedule scheduleInfo = (PassedSchedule) items.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.mScheduleClassnameTextView.setText(DataUtil.textChange(scheduleInfo.courseName) + DataUtil.textChange(scheduleInfo.scheduleName));
        //显示课程图片
        ImageDisplayUtil.displayUrlImage(itemViewHolder.mScheduleImageView, scheduleInfo.imageUrl, im.plugin.R.drawable.home_item_place_holder);
        // A single listener instance is shared by both click targets, so the detail link and the
        // enroll button behave the same way; it captures this bind's scheduleInfo.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This launch differs from DynamicPassedScheduleDelegate's enroll intent only by
                // EXTRA_HLHK_NEED_SCROLL_OUTLINE set to true. FLAG_ACTIVITY_NEW_TASK allows the
                // start from a non-Activity context.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse("haokeapp://schedule/" + scheduleInfo.hashId))
                        .putExtra("EXTRA_HLHK_NEED_SCROLL_OUTLINE", true)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                UserBehavior.doClickActionEasy("pastDetail_detail", new String[][]{
                        {"courseName", scheduleInfo.courseName}});
            }
        };
        //显示试听相关UI
        if (scheduleInfo.isVisitor) {
            itemViewHolder.mAuditTagTextView.setVisibility(View.VISIBLE);
            if (scheduleInfo.isVisitorCanEnroll) {
                itemViewHolder.mAuditButtonTextView.setVisibility(View.VISIBLE);
                itemViewHolder.mAuditButtonTextView.setOnClickListener(listener);
            } else {
                itemViewHolder.mAuditButtonTextView.setVisibility(View.GONE);
                itemViewHolder.mAuditButtonTextView.setOnClickListener(null);
            }
        } else {
            itemViewHolder.mAuditTagTextView.setVisibility(View.GONE);
            itemViewHolder.mAuditButtonTextView.setVisibility(View.GONE);
            itemViewHolder.mAuditButtonTextView.setOnClickListener(null);
        }
        // The detail view is wired on every bind, whatever the visitor state.
        itemViewHolder.mDetailTextView.setOnClickListener(listener);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mScheduleClassnameTextView;
        private TextView mDetailTextView;
        private SimpleDraweeView mScheduleImageView;
        private View mAuditTagTextView;
        private View mAuditButtonTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mScheduleClassnameTextView = (TextView) itemView.findViewById(R.id.schedule_classname);
            mDetailTextView = (TextView) itemView.findViewById(R.id.schedule_detail);
            mScheduleImageView = (SimpleDraweeView) itemView.findViewById(R.id.schedule_book_image);
            mAuditTagTextView = itemView.findViewById(R.id.schedule_audit_tag);
            mAuditButtonTextView = itemView.findViewById(R.id.schedule_audit_button);
        }
    }
}
