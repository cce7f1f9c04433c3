/*
 * Shows course recommendations in a RecyclerView. Each row is inflated from one layout, filled
 * from the item's schedule info, and opens that schedule through an app-scheme deep link when
 * tapped. The list passed to the constructor is used directly: its size drives getItemCount, and
 * its entries are read again at click time. setType must be called before a click for that click
 * to be tracked.
 */
package com.netease.nim.uikit.business.session.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.fragment.CourseRecommendFragment;
import com.netease.nim.uikit.business.session.module.recommend.CourseRecommend;
import com.netease.nim.uikit.business.session.module.recommend.ScheduleInfo;

import java.util.ArrayList;
import java.util.List;

import user.common.hubble.UserBehavior;

public class CourseRecommendAdapter extends RecyclerView.Adapter<CourseRecommendAdapter.CourseRecommendHolder> {
    /**
     * The empty default is always overwritten in the constructor, which stores the caller's list
     * reference without copying it.
     */
    private List<CourseRecommend> mCourseRecommends = new ArrayList<>();
    private Context mContext;
    private CourseRecommendFragment.Type mType;

    public CourseRecommendAdapter(Context context, List<CourseRecommend> courseRecommends) {
        this.mContext = context;
        this.mCourseRecommends = courseRecommends;
    }

    public void setType(CourseRecommendFragment.Type type) {
        this.mType = type;
    }

    @Override
    public CourseRecommendHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.hlhk_item_course_recommend, parent, false);
        return new CourseRecommendHolder(view);
    }

    @Override
    public void onBindViewHolder(CourseRecommendHolder holder, final int position) {
        // The listener is rebound on every bind, so a recycled row always navigates for its
        // current position.
        bindListener(holder, position);
        ScheduleInfo data = mCourseRecommends.get(position).scheduleInfo;
        holder.mImage.setImageURI(data.imageUrl);
        holder.mCurrentPrice.setText(data.currentPrice);
        // Example: a classCount of 12 shows as "12节课" (12 lessons), and the start time gets " 开课"
        // (starts) appended.
        holder.mLessonCount.setText(data.classCount + "节课");
        holder.mCourseTime.setText(data.startTime + " 开课");
        holder.mName.setText(data.courseName);
    }

    /**
     * Captures the bind-time position, so a tap reads whichever item sits at that index in the
     * list at click time.
     */
    private void bindListener(CourseRecommendHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("haokeapp://" + "schedule/" +
                                mCourseRecommends.get(position).scheduleInfo.scheduleHashId)).setFlags(Intent
                        .FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                // mType's toString names the tracked event; the click is not tracked until setType
                // has been called.
                if (mType != null) {
                    // The extra pairs record the course name and the zero-based row index.
                    UserBehavior.doClickActionEasy(mType.toString(),
                            new String[]{"courseName", mCourseRecommends.get(position).scheduleInfo
                                    .courseName},
                            new String[]{"index", String.valueOf(position)});
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mCourseRecommends.size();
    }

    public class CourseRecommendHolder extends RecyclerView.ViewHolder {
        private TextView mName;
        private SimpleDraweeView mImage;
        private TextView mCourseTime;
        private TextView mLessonCount;
        private TextView mCurrentPrice;

        /**
         * Looks up the row's five views once, so binding does not repeat the lookups.
         */
        public CourseRecommendHolder(View itemView) {
            super(itemView);
            mName = (TextView) itemView.findViewById(R.id.course_name);
            mImage = (SimpleDraweeView) itemView.findViewById(R.id.course_book_image);
            mCourseTime = (TextView) itemView.findViewById(R.id.course_time);
            mLessonCount = (TextView) itemView.findViewById(R.id.course_lesson);
            mCurrentPrice = (TextView) itemView.findViewById(R.id.course_current_price);
        }
    }
}
