/*
 * Draws one past lesson as a timeline row from a PassedTeachClassItemData. onBindViewHolder checks
 * both types, then calls bindViewData and bindListener in turn. bindViewData fills the time and
 * description, the star rating, the comma-separated tag chips, the teacher comment, the timeline
 * connectors and the online or offline label. bindListener shows a playback button only for online
 * lessons. Clicking it either shows a Toast or posts the playBackInfo string on the default
 * EventBus, where a subscriber for String events takes it up. The Activity held from construction
 * supplies the Toasts and resources.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.common.widget.RatingBar;
import com.netease.lbsservices.teacher.common.widget.flowlayout.FlowLayout;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.TextViewUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.PassedTeachClassItemData;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import user.common.hubble.UserBehavior;

public class DynamicPassedTeachClassItemDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicPassedTeachClassItemDelegate.class.getSimpleName();

    /**
     * An Activity is required here, not just a Context, and it is used for Toasts and for resource
     * lookups in bindCourseType.
     */
    private Activity context;

    public DynamicPassedTeachClassItemDelegate(Activity activity, int viewType) {
        super(viewType);
        this.context = activity;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof PassedTeachClassItemData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        return new ItemViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.home_passed_teachclass_listitem, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        Object scheduleInfo = items.get(position);
        // Checks both the holder and item types, so a mismatch is skipped silently instead of
        // throwing.
        if (holder instanceof ItemViewHolder && scheduleInfo instanceof PassedTeachClassItemData) {
            bindViewData((ItemViewHolder) holder, (PassedTeachClassItemData) scheduleInfo);
            bindListener((ItemViewHolder) holder, (PassedTeachClassItemData) scheduleInfo);
        }
    }

    private void bindListener(ItemViewHolder holder, final PassedTeachClassItemData data) {
        // Online lessons get a visible playback button with a fresh listener; for offline lessons
        // the button is only hidden.
        if (data.mOnlineStatus) {
            holder.mSchedulePlayBack.setVisibility(View.VISIBLE);
            holder.mSchedulePlayBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Three outcomes: a lesson that never really started shows a Toast; a started
                    // lesson with an empty playBackInfo shows a "still generating" Toast;
                    // otherwise the string is posted to the default EventBus and a click is logged
                    // with the class name.
                    if (!data.isRealStart) {
                        //预开课的课程
                        Toast.makeText(context, "状态异常，没有回放视频", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!TextUtils.isEmpty(data.playBackInfo)) {
                            EventBus.getDefault().post(data.playBackInfo);
                            UserBehavior.doClickActionEasy("pastDetail_playBack",
                                    new String[][]{{"courseName", data.mClassName}});
                        } else {
                            Toast.makeText(context, "视频正在生成中，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        } else {
            holder.mSchedulePlayBack.setVisibility(View.GONE);
        }
    }

    private void bindViewData(ItemViewHolder holder, PassedTeachClassItemData data) {
        // Joins the three fields with " · " separators; by Java string concatenation, a null field
        // appears as the text "null".
        holder.mScheduleTime.setText(data.mKsPercent + " · " + data.mTimeDate + " · " + data.mTimeClock);
        holder.mScheduleDescription.setText(data.mSubDescription);

        // A value of zero or below hides the whole rating zone. A positive value shows it and lets
        // onBindRating draw the stars and the short comment.
        if (data.commentEvaluation <= 0) {//没有评论
            holder.mRatingZone.setVisibility(View.GONE);
        } else {
            holder.mRatingZone.setVisibility(View.VISIBLE);
            onBindRating(holder.mCommentRatingBar, holder.mCommentSimple, data.commentEvaluation, data.commentSimple);
        }

        // A null or empty tag string hides the FlowLayout; otherwise the chips are rebuilt from
        // scratch.
        if (TextUtils.isEmpty(data.commentTags)) {
            holder.mCommentTag.setVisibility(View.GONE);
        } else {
            holder.mCommentTag.setVisibility(View.VISIBLE);
            onBindFlowData(holder.mCommentTag, data.commentTags);
        }

        // Runs on every bind, whatever the rating and tags, so the comment area is always
        // refreshed.
        onBindCommentDetail(holder.mCommentLabel, holder.mCommentDetail, data.commentContent);
        onBindTimeLine(holder, data.mPositionType);
        //顺便显示类别
        bindCourseType(holder.mScheduleDescription, data);
    }

    /*
        * mPositionType === 0表示第一个 1表示中间 2表示最后一个 3表示只有一个
        * */
    private void onBindTimeLine(ItemViewHolder holder, int positionType) {
        // Selects the connectors from positionType. For example, type 0 hides the top line so the
        // timeline starts at this row, and type 3 hides both. INVISIBLE keeps the views' space,
        // unlike GONE, so the row layout does not shift. Any other value leaves whatever
        // visibility the recycled holder already had.
        switch (positionType) {
            case 0:
                holder.mTimeLineTop.setVisibility(View.INVISIBLE);
                holder.mTimeLineBottom.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.mTimeLineTop.setVisibility(View.VISIBLE);
                holder.mTimeLineBottom.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.mTimeLineTop.setVisibility(View.VISIBLE);
                holder.mTimeLineBottom.setVisibility(View.INVISIBLE);
                break;
            case 3:
                holder.mTimeLineTop.setVisibility(View.INVISIBLE);
                holder.mTimeLineBottom.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Both views are forced visible on every call. An empty comment shows the fallback label and
     * clears the detail, so a recycled row shows no old text.
     */
    private void onBindCommentDetail(TextView mCommentLabel, TextView mCommentDetail, String commentContent) {
        mCommentLabel.setVisibility(View.VISIBLE);
        mCommentDetail.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(commentContent)) {
            mCommentLabel.setText("老师暂无评语");
            mCommentDetail.setText("");
        } else {
            mCommentLabel.setText("老师评语:");
            mCommentDetail.setText(commentContent);
        }
    }

    private void onBindRating(RatingBar mCommentRatingBar, TextView mCommentSimple, int commentEvaluation, String simpleComment) {
        // Clamps the stars at 5, so an evaluation of 7 draws 5 and 3 draws 3. The caller only
        // passes positive values.
        if (commentEvaluation > 5) {
            mCommentRatingBar.setStar(5f);
        } else {
            mCommentRatingBar.setStar(commentEvaluation);
        }

        // An empty short comment becomes INVISIBLE rather than GONE, which keeps its space beside
        // the stars.
        if (TextUtils.isEmpty(simpleComment)) {
            mCommentSimple.setVisibility(View.INVISIBLE);
        } else {
            mCommentSimple.setVisibility(View.VISIBLE);
            mCommentSimple.setText(simpleComment);
        }
    }

    private void bindCourseType(TextView itemBookName, PassedTeachClassItemData data) {
        // mOnlineStatus picks the label drawable: true gives the online label and false gives the
        // offline one.
        Drawable front;
        if (data.mOnlineStatus) {
            front = context.getResources().getDrawable(R.drawable.firstpage_online_label);
        } else {
            front = context.getResources().getDrawable(R.drawable.firstpage_offline_label);
        }
        TextViewUtil.addDrawableInFront(itemBookName, context, front, data.mSubDescription, context.getResources().getColor(braralix.plugin.R.color.hlhk_color_333));
    }

    /*
    * 处理不定流标签的展示
    * */
    private void onBindFlowData(FlowLayout flowLayout, String tags) {
        Context ctx = flowLayout.getContext();
        // Clears first, because a recycled FlowLayout still holds the previous row's chips.
        flowLayout.removeAllViews();
        if (!TextUtils.isEmpty(tags)) {
            // Splits on commas, so "a,b" gives two chips. Java's split drops trailing empty
            // strings, so "a,b," also gives two.
            String[] tayArray = tags.split(",");
            if (tayArray != null && tayArray.length > 0) {
                int maxLength = tayArray.length;
                for (int i = 0; i < maxLength; i++) {
                    TextView button = new TextView(ctx);
                    // The size is given in raw pixel units, so the dip2px result for 13 is applied
                    // as-is. Each chip is also given 9 horizontal padding and a height of 22
                    // through dip2px, with its width wrapping the text.
                    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(ctx, 13));
                    button.setBackgroundResource(R.drawable.schedule_comment_bg);
                    button.setTextColor(ctx.getResources().getColor(R.color.hlhk_schedule_comment_txt));
                    button.setGravity(Gravity.CENTER);
                    button.setText(tayArray[i]);
                    button.setPadding(DisplayUtil.dip2px(ctx, 9), DisplayUtil.dip2px(ctx, 0),
                            DisplayUtil.dip2px(ctx, 9), DisplayUtil.dip2px(ctx, 0));
                    flowLayout.addView(button, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px
                            (ctx, 22)));
                }
            }
        }

    }

    /**
     * Looks up the row's child views once per holder; bindViewData, bindListener and their helpers
     * work only on these cached references.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mScheduleTime;
        private TextView mScheduleDescription;
        private TextView mSchedulePlayBack;

        //可能的评论内容
        private RatingBar mCommentRatingBar;
        private TextView mCommentSimple;
        private FlowLayout mCommentTag;
        private TextView mCommentDetail;
        private TextView mCommentLabel;
        private View mRatingZone;//评分区域的整体显示或者隐藏

        //时间轴
        private View mTimeLineTop;
        private View mTimeLineBottom;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mScheduleTime = (TextView) itemView.findViewById(R.id.schedule_time);
            mScheduleDescription = (TextView) itemView.findViewById(R.id.schedule_description);
            mSchedulePlayBack = (TextView) itemView.findViewById(R.id.schedule_play_back);

            //可能的评论内容
            mCommentRatingBar = (RatingBar) itemView.findViewById(R.id.schedule_comment_rating);
            mCommentSimple = (TextView) itemView.findViewById(R.id.schedule_comment_simple);
            mCommentTag = (FlowLayout) itemView.findViewById(R.id.schedule_comment_tag);
            mCommentDetail = (TextView) itemView.findViewById(R.id.schedule_comment_detail);
            mCommentLabel = (TextView) itemView.findViewById(R.id.schedule_comment_label);
            mRatingZone = itemView.findViewById(R.id.schedule_rating_zone);
            //时间轴
            mTimeLineTop = itemView.findViewById(R.id.schedule_line_top);
            mTimeLineBottom = itemView.findViewById(R.id.schedule_line_bottom);
        }
    }
}
