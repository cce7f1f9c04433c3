/*
 * Binds PassedSchedule items from a shared List<Object> into RecyclerView rows, as one delegate of
 * a delegating adapter. The adapter calls isForViewType to pick the delegate for a position,
 * onCreateViewHolder to inflate the row into an ItemViewHolder, and onBindViewHolder to fill it.
 * Each bind sets the title, cover image and latest-lesson text. It then shows or hides the audit
 * tag and enroll button from the two visitor flags, and sets a row click that opens
 * PassedTeachClassActivity for the schedule's hashId. The Context given to the constructor is used
 * for every activity start.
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
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.PassedSchedule;
import com.netease.lbsservices.teacher.helper.util.DataUtil;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.ui.activity.PassedTeachClassActivity;

import im.plugin.R;

import java.util.List;

import user.common.hubble.UserBehavior;

public class DynamicPassedScheduleDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicPassedScheduleDelegate.class.getSimpleName();

    private Context context;

    public DynamicPassedScheduleDelegate(Context activity, int viewType) {
        super(viewType);
        this.context = activity;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // Matches on item type alone, so any PassedSchedule at this position is drawn with this
        // delegate's layout.
        return items.get(position) instanceof PassedSchedule;
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Both casts rely on isForViewType having matched this position and on this delegate's
        // onCreateViewHolder having built the holder; any other type throws ClassCastException.
        final PassedSchedule scheduleInfo = (PassedSchedule) items.get(position);
        final ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
        // The title is the course name followed directly by the schedule name, with no separator,
        // each passed through DataUtil.textChange first.
        itemViewHolder.mScheduleClassnameTextView.setText(DataUtil.textChange(scheduleInfo.courseName) + DataUtil.textChange(scheduleInfo.scheduleName));
        //显示课程图片
        ImageDisplayUtil.displayUrlImage(itemViewHolder.mScheduleImageView, scheduleInfo.imageUrl, R.drawable.home_item_place_holder);
        itemViewHolder.mNearTeachClassTextView.setText("最新课时：" + scheduleInfo.recentTeachClassName);
        //显示试听相关UI
        if (scheduleInfo.isVisitor) {
            itemViewHolder.mAuditTagTextView.setVisibility(View.VISIBLE);
            if (scheduleInfo.isVisitorCanEnroll) {
                itemViewHolder.mAuditButtonTextView.setVisibility(View.VISIBLE);
                itemViewHolder.mAuditButtonTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the schedule through an ACTION_VIEW deep-link URI built from
                        // hashId. FLAG_ACTIVITY_NEW_TASK lets the start work when context is not
                        // an Activity.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse("haokeapp://schedule/" + scheduleInfo.hashId))
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            } else {
                itemViewHolder.mAuditButtonTextView.setVisibility(View.GONE);
                itemViewHolder.mAuditButtonTextView.setOnClickListener(null);
            }
        } else {
            itemViewHolder.mAuditTagTextView.setVisibility(View.GONE);
            itemViewHolder.mAuditButtonTextView.setVisibility(View.GONE);
            itemViewHolder.mAuditButtonTextView.setOnClickListener(null);
        }

        // Replaced on every bind, so it always captures this row's scheduleInfo. It opens the
        // passed-lessons screen keyed by hashId and logs a click event that carries the course
        // name.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(
                        context, PassedTeachClassActivity.class)
                        .putExtra("EXTRA_HLHK_SCHEDULE", scheduleInfo.hashId));
                UserBehavior.doClickActionEasy("past_pastDetail", new String[][]{
                        {"courseName", scheduleInfo.courseName}});
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        // attachToRoot is false so the RecyclerView attaches the row itself, while the parent's
        // layout params still apply.
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(com.netease.lbsservices.teacher.application.R.layout.home_passed_schedule_listitem, viewGroup, false));
    }

    /**
     * Looks up the row's child views once per holder so that binds skip findViewById. The audit
     * views are typed as plain View because only their visibility and clicks are used.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView mScheduleClassnameTextView;
        private TextView mNearTeachClassTextView;
        private SimpleDraweeView mScheduleImageView;
        private View mAuditTagTextView;
        private View mAuditButtonTextView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mScheduleClassnameTextView = (TextView) itemView.findViewById(com.netease.lbsservices.teacher.application.R.id.schedule_classname);
            mNearTeachClassTextView = (TextView) itemView.findViewById(com.netease.lbsservices.teacher.application.R.id.schedule_near_teachclass_name);
            mScheduleImageView = (SimpleDraweeView) itemView.findViewById(com.netease.lbsservices.teacher.application.R.id.schedule_book_image);
            mAuditTagTextView = itemView.findViewById(com.netease.lbsservices.teacher.application.R.id.schedule_audit_tag);
            mAuditButtonTextView = itemView.findViewById(com.netease.lbsservices.teacher.application.R.id.schedule_audit_button);
        }
    }
}
