/*
 * Binds HomeItemData rows of the home RecyclerView list and opens a course detail screen when a
 * row is tapped. onBindViewHolder hands the item to bindViewData, which fills the cached views of
 * ItemViewHolder. It uses helpers for the tag flow, the JSON-described category label, and the
 * course name with its online/offline and full-class icons. It then installs a click listener that
 * logs a "home_details" action and starts ThirdDetailActivity or DetailActivity, depending on
 * isThird. The Activity given to the constructor is shared by every bind, both for resources and
 * for starting activities.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.common.widget.flowlayout.FlowLayout;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.DraweeViewUtil;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.helper.util.ShapeUtils;
import com.netease.lbsservices.teacher.helper.util.TextViewUtil;
import com.netease.lbsservices.teacher.ui.activity.detail.DetailActivity;
import com.netease.lbsservices.teacher.ui.activity.detail.ThirdDetailActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.HomeItemData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.enums.CourseType;

import java.util.HashMap;
import java.util.List;

import user.common.hubble.UserBehavior;

public class DynamicHomeItemDelegate extends AdapterDelegate<List<Object>>{

    /**
     * An Activity rather than a plain Context because the click listener calls startActivity on
     * it; it is also used for colors, drawables and dp conversion.
     */
    private Activity context;

    private static final String TAG = DynamicHomeItemDelegate.class.getSimpleName();

    public DynamicHomeItemDelegate(Activity context, int viewId) {
        super(viewId);
        this.context = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // Claims exactly the positions holding a HomeItemData, so other item types in the same
        // list are left to other delegates.
        return items.get(position) instanceof HomeItemData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the layout's root parameters are resolved.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_main_listitem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof ItemViewHolder) {
            // Defaults for the values the click listener needs; they are overwritten from the item
            // when it is a HomeItemData.
            int subjectId = 0;
            String id = "";
            String distance = "0 m";
            boolean isThird = false;
            Object object = items.get(position);
            if (object instanceof HomeItemData) {
                //赋值
                bindViewData((HomeItemData)object, holder);
                subjectId = ((HomeItemData) object).subjectId;
                id = ((HomeItemData) object).scheduleHashId;
                distance = ((HomeItemData) object).distance;
                isThird = ((HomeItemData) object).isThird;
            }
            // Copied into final locals so the anonymous listener below can capture them. A new
            // listener replaces the old one on each bind, so a recycled row opens the item it now
            // shows.
            final String finalId = id;
            final String finalDistance = distance;
            final int finalSubjectId = subjectId;
            final boolean finalIsThird = isThird;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> attr= new HashMap<>();
                    attr.put("subjectId",String.valueOf(finalSubjectId));
                    // courseName is read from the item at click time, while position is the value
                    // captured at bind time and is logged as "index".
                    attr.put("courseName",((HomeItemData) object).courseName);
                    attr.put("index",position+"");
                    UserBehavior.doClickAction("home_details",attr);
                    Intent intent;
                    // Both branches send the same SCHEDULE_ID and DISTANCE extras; only the target
                    // activity differs.
                    if (finalIsThird) {
                        intent = new Intent(context, ThirdDetailActivity.class);
                        intent.putExtra("SCHEDULE_ID", finalId);
                        intent.putExtra("DISTANCE", finalDistance);
                    } else {
                        intent = new Intent(context, DetailActivity.class);
                        intent.putExtra("SCHEDULE_ID", finalId);
                        intent.putExtra("DISTANCE", finalDistance);
                    }
                    context.startActivity(intent);
                }
            });
        }

    }

    /**
     * Looks up every child view once per inflated row, so rebinding a recycled row only has to set
     * values.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView mHomeItemCategory;
        private SimpleDraweeView mHomeItemBookImage;
        private TextView mHomeItemBookName;
        private FlowLayout mHomeMainListitemTags;
        private TextView mHomeItemTime;
        private TextView mHomeItemLesson;
        private TextView mHomeItemLocation;
        private TextView mHomeItemCurrentPrice;
        private TextView mHomeItemOldPrice;
        private TextView mHomeItemOldPriceLabel;
        private TextView mHomeItemState;
        private TextView mHomeItemPTLabel;
        private View mHoneItemLabelSplash;
        public ItemViewHolder(View itemView) {
            super(itemView);
            mHomeItemCategory = (TextView) itemView.findViewById(R.id.home_item_category);
            mHomeItemBookImage = (SimpleDraweeView) itemView.findViewById(R.id.home_item_book_image);
            mHomeItemBookName = (TextView) itemView.findViewById(R.id.home_item_book_name);
            mHomeMainListitemTags = (FlowLayout) itemView.findViewById(R.id.home_main_listitem_tags);
            mHomeItemTime = (TextView) itemView.findViewById(R.id.home_item_time);
            mHomeItemLesson = (TextView) itemView.findViewById(R.id.home_item_lesson);
            mHomeItemLocation = (TextView) itemView.findViewById(R.id.home_item_location);
            mHomeItemCurrentPrice = (TextView) itemView.findViewById(R.id.home_item_current_price);
            mHomeItemOldPrice = (TextView) itemView.findViewById(R.id.home_item_old_price);
            mHomeItemOldPriceLabel = (TextView) itemView.findViewById(R.id.home_item_old_price_label);
            mHomeItemState = (TextView) itemView.findViewById(R.id.home_item_state);
            mHomeItemPTLabel = (TextView) itemView.findViewById(R.id.home_item_in_group_state);
            mHoneItemLabelSplash = itemView.findViewById(R.id.home_item_pt_label);
        }
    }

    /**
     * Expects an ItemViewHolder, which the caller checks. It must set every view, including
     * visibilities in both directions, because the row may still show a previous item.
     */
    private void bindViewData(HomeItemData itemData, RecyclerView.ViewHolder viewHolder) {

        /* 设置tag标签 */
        onBindFlowData(((ItemViewHolder) viewHolder).mHomeMainListitemTags, itemData.tags);

        //分类标签文案显示
        onBindClassLabel(((ItemViewHolder) viewHolder).mHomeItemCategory, itemData.decorator);

        //设置图片
        ImageDisplayUtil.displayUrlImage(((ItemViewHolder) viewHolder).mHomeItemBookImage, itemData.imageUrl, im.plugin.R.drawable.home_item_place_holder);
        DraweeViewUtil.setImageRadius(context, ((ItemViewHolder) viewHolder).mHomeItemBookImage, 4.0f, 40, 18f, 18f);

        //设置现价
        ((ItemViewHolder) viewHolder).mHomeItemCurrentPrice.setText(itemData.currentPrice);

        //设置课程节数
        ((ItemViewHolder) viewHolder).mHomeItemLesson.setText(itemData.classCount + "节课");

        //设定距离的显示，改为线上的话则不显示
        if (itemData.allOnline) {
            ((ItemViewHolder) viewHolder).mHomeItemLocation.setVisibility(View.INVISIBLE);
        } else {
            ((ItemViewHolder) viewHolder).mHomeItemLocation.setVisibility(View.VISIBLE);
        }
        //满班时课程名变灰并显示满班图标
        if (itemData.availableCount == 0 && itemData.currentApplied != 0) {
            //满班课程
            int grayColor = context.getResources().getColor(R.color.hlhk_color_919699);
            // The class counts as full only when no places are left and someone has applied. For
            // example, availableCount 0 with currentApplied 12 gives gray text and the full icon,
            // while availableCount 0 with currentApplied 0 takes the black branch with no icon.
            Drawable fulLabel = context.getResources().getDrawable(R.drawable.home_item_full_class);
            bindCourseType(((ItemViewHolder) viewHolder).mHomeItemBookName, itemData, grayColor, fulLabel);
        } else {
            int blackColor = context.getResources().getColor(braralix.plugin.R.color.hlhk_color_333);
            bindCourseType(((ItemViewHolder) viewHolder).mHomeItemBookName, itemData, blackColor, null);
        }




        //设置课程地点
        ((ItemViewHolder) viewHolder).mHomeItemLocation.setText(itemData.distance);


        // Compares the price strings, not numbers. "99" against "99" hides the old price and its
        // label, but "99" against "99.00" shows them.
        if (itemData.currentPrice.equals(itemData.originalPrice)) {
            ((ItemViewHolder) viewHolder).mHomeItemOldPrice.setVisibility(View.GONE);
            ((ItemViewHolder) viewHolder).mHomeItemOldPriceLabel.setVisibility(View.GONE);
        } else {
            ((ItemViewHolder) viewHolder).mHomeItemOldPrice.setVisibility(View.VISIBLE);
            ((ItemViewHolder) viewHolder).mHomeItemOldPriceLabel.setVisibility(View.VISIBLE);
        }
        ((ItemViewHolder) viewHolder).mHomeItemOldPrice.setText(itemData.originalPrice);
        ((ItemViewHolder) viewHolder).mHomeItemOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        //设置已有人报名
        if (itemData.currentApplied == 0) {
            ((ItemViewHolder) viewHolder).mHomeItemState.setVisibility(View.GONE);
        } else {
            ((ItemViewHolder) viewHolder).mHomeItemState.setVisibility(View.VISIBLE);
            ((ItemViewHolder) viewHolder).mHomeItemState.setText("(" + itemData.currentApplied + "人已报名)");
        }

        //支持活动时显示活动标签并隐藏报名人数
        if (itemData.supportActivity == 1) {
            ((ItemViewHolder) viewHolder).mHomeItemPTLabel.setVisibility(View.VISIBLE);
            ((ItemViewHolder) viewHolder).mHomeItemState.setVisibility(View.GONE);
        } else {
            // mHomeItemState was just shown or hidden by the applied count. Reading it here keeps
            // that result when no activity label is shown, so a row with currentApplied 0 stays
            // hidden.
            boolean isEmptyState = (((ItemViewHolder) viewHolder).mHomeItemState.getVisibility() == View.GONE);
            ((ItemViewHolder) viewHolder).mHomeItemPTLabel.setVisibility(View.GONE);
            if (!isEmptyState) {
                ((ItemViewHolder) viewHolder).mHomeItemState.setVisibility(View.VISIBLE);
            }
        }


        //设置开课时间
        ((ItemViewHolder) viewHolder).mHomeItemTime.setText(itemData.startTime + " 开课");

    }

    /**
     * Moves the view horizontally from -10dp to 55dp at constant speed over 2000 ms, restarting
     * from -10dp each cycle without end (repeat count -1). It starts only when the view has no
     * view-animation set, or when that animation has not started.
     */
    private void doTransferAnimation(View view) {
        if (view.getAnimation() == null || !view.getAnimation().hasStarted()) {
            ValueAnimator animation = ObjectAnimator.ofFloat(view, "translationX", DisplayUtil.dip2px(context, -10), DisplayUtil.dip2px(context, 55));
            animation.setDuration(2000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(-1);
            animation.start();
        }
    }

    /**
     * Picks a leading icon from onlineOfflineType: the online label, the offline label, or none
     * for any other value. It combines that with the optional trailing icon, giving four cases:
     * both icons, front only, end only, or plain text. The course name is the text in every case.
     */
    private void bindCourseType(TextView tv, HomeItemData homeItemData, int textColor, Drawable endDrawable) {
        //设置上下课方式的标签（线上或者线下）并且完成标签样式
        /** 添加线上或者线下标记 */
        Drawable frontDrawable = null;
        if (homeItemData.onlineOfflineType == CourseType.Type.ONLINE.getValue()) {
            frontDrawable = context.getResources().getDrawable(R.drawable.firstpage_online_label);
        } else if (homeItemData.onlineOfflineType == CourseType.Type.OFFLINE.getValue()) {
            frontDrawable = context.getResources().getDrawable(R.drawable.firstpage_offline_label);
        }

        if (frontDrawable != null && endDrawable != null){
            TextViewUtil.addDrawableInBothSide(tv, context, frontDrawable, endDrawable, homeItemData.courseName, textColor);
        } else if (frontDrawable != null){
            TextViewUtil.addDrawableInFront(tv, context, frontDrawable, homeItemData.courseName, textColor);
        } else if (endDrawable != null){
            TextViewUtil.addDrawableInEnd(tv, context, endDrawable, homeItemData.courseName, textColor);
        } else {
            tv.setText(homeItemData.courseName);
        }

    }


    //创造标签
    private void onBindClassLabel(TextView textView, String labelDecoratorStr) {
        // Shows the label only when the decorator is a non-empty JSON array whose first object has
        // both "text" and "bgColor", for example [{"text":"hot","bgColor":"#FF5500"}]. Any parse
        // error, including a color that Color.parseColor rejects, is caught and ends in the
        // INVISIBLE branch, which keeps the label's space in the layout.
        if (!TextUtils.isEmpty(labelDecoratorStr)) {
            try {
                JSONArray array = JSON.parseArray(labelDecoratorStr);
                if (array != null && array.size() > 0) {
                    JSONObject beanObject = array.getJSONObject(0);
                    String txt = beanObject.getString("text");
                    String color = beanObject.getString("bgColor");
                    if (!TextUtils.isEmpty(txt) && !TextUtils.isEmpty(color)) {
                        textView.setVisibility(View.VISIBLE);
                        int width = DisplayUtil.dip2px(context, 6);
                        // Only the last four of the eight radius values are 6dp; the first four
                        // are zero.
                        ShapeDrawable drawable = ShapeUtils.roundedRectWithColor(Color.parseColor(color),
                                new float[]{0,0,0,0,width,width,width,width});
                        textView.setBackground(drawable);
                        textView.setText(txt);
                        return;
                    }
                }
            } catch (Exception e) {

            }
        }
        textView.setVisibility(View.INVISIBLE);
    }

    /**
     * Rebuilds the tag row from scratch with one TextView per tag: 11dp text, 6dp/3dp padding and
     * a fixed 18dp height. DisplayUtil converts each size to pixels, so the text size is set in
     * pixel units to match. A null or empty list leaves the row empty.
     */
    private void onBindFlowData(FlowLayout flowLayout, List<String> mTags) {
        Context context = flowLayout.getContext();
        // Clears tags left over from the item this recycled row showed before.
        flowLayout.removeAllViews();
        if (mTags != null && mTags.size() > 0) {
            for (int j = 0; j < mTags.size(); j++) {
                TextView tv = new TextView(context);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(context, 11));
                tv.setBackgroundResource(R.drawable.home_teacher_label_bg);
                tv.setTextColor(context.getResources().getColor(R.color.hlhk_detail_label_text));
                tv.setText(mTags.get(j));
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(DisplayUtil.dip2px(context, 6), DisplayUtil.dip2px(context, 3), DisplayUtil.dip2px(context, 6), DisplayUtil.dip2px(context, 3));
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(context, 18));
                flowLayout.addView(tv, params);
            }
        }
    }
}
