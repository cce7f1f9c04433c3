/*
 * Binds group-buy rows of the detail list. It claims DetailGroupData items and fills in the tags,
 * the leader's image and name, a join label and a remaining-count message. It then restarts a
 * countdown from the remaining time, corrected for how long ago the data was received. Clicks on
 * the join label, leader image and question text are not handled here: each posts a
 * GroupActionData with its own code to the default EventBus. The row height is stored on the data
 * object as a fixed value rather than measured.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.common.widget.CutDownTimeView;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailGroupData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.GroupActionData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import user.common.log.DebugLog;

public class DynamicDetailGroupDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicDetailGroupDelegate.class.getSimpleName();

    /**
     * Used for dp conversion and for the remaining-count format strings.
     */
    private Context mContext;

    public DynamicDetailGroupDelegate(Activity context, int viewType) {
        super(viewType);
        mContext = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof DetailGroupData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_main_group, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        final Object object = items.get(position);
        if (!(object instanceof DetailGroupData)) {
            return;
        }
        if (holder instanceof VideoViewHolder) {
            DetailGroupData viewData = (DetailGroupData) object;
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            // Holders are recycled, so a timer left from a previous row is stopped and its time
            // cleared before this row's time is set.
            viewHolder.mDetailGroupLeaderCutdown.cancelDownTimer();
            viewHolder.mDetailGroupLeaderCutdown.setDownTime(0);
            bindViewData(viewHolder, viewData);
            // Fixed at 108dp in pixels, e.g. 216 px at density 2.0, and written on every bind.
            viewData.viewHeight = DisplayUtil.dip2px(mContext, 108);
            // 拼团的剩余时间
            viewHolder.mDetailGroupLeaderCutdown.setDownTime(fixedRemainedTime(viewData));
            // 启动倒计时
            viewHolder.mDetailGroupLeaderCutdown.startDownTimer();
            // 倒计时时间完成
            viewHolder.mDetailGroupLeaderCutdown.setDownTimerListener(new CutDownTimeView.OnCountDownTimerListener() {
                @Override
                public void onFinish() {
                    // Finishing only writes a log line; the row is not rebound or changed when
                    // time runs out.
                    DebugLog.i(TAG, "onFinished");
                }
            });

            // Listeners are set on every bind; setOnClickListener replaces any earlier one, so
            // recycled holders do not stack handlers.
            bindViewListener(viewHolder);
        }
    }

    /**
     * Maps each clickable view to a fixed GroupActionData code: join label 3, leader image 1,
     * question text 2. The events carry no row data, so a subscriber cannot tell from the event
     * alone which position was clicked.
     */
    private void bindViewListener(VideoViewHolder viewHolder) {
        viewHolder.mDetailGroupLeaderJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new GroupActionData(3));
            }
        });
        viewHolder.mDetailGroupLeaderImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EventBus.getDefault().post(new GroupActionData(1));
            }
        });
        viewHolder.mDetailGroupQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                EventBus.getDefault().post(new GroupActionData(2));
            }
        });
    }

    /**
     * Copies display fields from the data into the views; tags go through buildLabel, so a null
     * tag list shows as empty text.
     */
    private void bindViewData(VideoViewHolder viewHolder, DetailGroupData viewData) {
        viewHolder.mDetailGroupLabel.setText(buildLabel(viewData.grouponTags));
        ImageDisplayUtil.displayUrlImage((viewHolder.mDetailGroupLeaderImg), viewData.tzImg);
        viewHolder.mDetailGroupLeaderJoin.setText(viewData.rightText);

        // The format string depends on the count. A count above 1 uses detail_group_left1, so 3 is
        // formatted with that string; 1, 0 or a negative count all use detail_group_left2. Both
        // strings receive the count as their argument.
        viewHolder.mDetailGroupNumLeft.setText(
            viewData.remainCount > 1 ? String.format(mContext.getString(R.string.detail_group_left1), viewData.remainCount)
                    : String.format(mContext.getString(R.string.detail_group_left2), viewData.remainCount));
        viewHolder.mDetailGroupLeaderName.setText(
                viewData.tzName);
    }

    /**
     * Joins tags with " | " between them, e.g. ["A", "B", "C"] gives "A | B | C". A null or empty
     * list gives an empty string, and a null element is appended as the text null.
     */
    private String buildLabel(List<String> grouponTags) {
        String ret = "";
        if (grouponTags != null) {
            int size = grouponTags.size();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    builder.append(grouponTags.get(i));
                } else {
                    builder.append(" | ").append(grouponTags.get(i));
                }
            }
            ret = builder.toString();
        }
        return ret;
    }

    /**
     * 修正下剩余时间
     */
    private long fixedRemainedTime(final DetailGroupData data) {

        // Subtracts the time passed since the data was received from the reported remaining time,
        // using the boot-relative clock so wall-clock changes do not affect it. For example,
        // remainTime 60000, elapsedRealTime 5000 and now 25000 give 40000; the arithmetic assumes
        // remainTime is in milliseconds, like elapsedRealtime. Results at or below zero become 0,
        // so an expired group shows no time instead of a negative one.
        long currentElapsedRealTime = SystemClock.elapsedRealtime();
        long receivedElapsedRealTime = data.elapsedRealTime;
        long fixRemainTime = data.remainTime - (currentElapsedRealTime - receivedElapsedRealTime);
        if (fixRemainTime <= 0) {
            fixRemainTime = 0;
        }
        return fixRemainTime;
    }

    /**
     * Looks up every view of the group layout once per holder, so binds do not repeat
     * findViewById.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView mDetailGroupLabel;
        public TextView mDetailGroupQuestion;
        public SimpleDraweeView mDetailGroupLeaderImg;
        public TextView mDetailGroupLeaderLabel;
        public TextView mDetailGroupLeaderJoin;
        public LinearLayout mDetailGroupLeaderStatus;
        public TextView mDetailGroupNumLeft;
        public CutDownTimeView mDetailGroupLeaderCutdown;
        public TextView mDetailGroupLeaderName;

        public VideoViewHolder(View itemView) {
            super(itemView);

            mDetailGroupLabel = (TextView) itemView.findViewById(R.id.detail_group_label);
            mDetailGroupQuestion = (TextView) itemView.findViewById(R.id.detail_group_question);
            mDetailGroupLeaderImg = (SimpleDraweeView) itemView.findViewById(R.id.detail_group_leader_img);
            mDetailGroupLeaderLabel = (TextView) itemView.findViewById(R.id.detail_group_leader_label);
            mDetailGroupLeaderJoin = (TextView) itemView.findViewById(R.id.detail_group_leader_join);
            mDetailGroupLeaderStatus = (LinearLayout) itemView.findViewById(R.id.detail_group_leader_status);
            mDetailGroupNumLeft = (TextView) itemView.findViewById(R.id.detail_group_num_left);
            mDetailGroupLeaderCutdown = (CutDownTimeView) itemView.findViewById(R.id.detail_group_leader_cutdown);
            mDetailGroupLeaderName = (TextView) itemView.findViewById(R.id.detail_group_leader_name);
        }
    }
}
