/*
 * Binds DetailInfoData rows that show a teacher's avatar, name, distance, course-type labels, tag
 * chips, sub-description and two count texts. It makes the feature view open a dialog for the
 * item's course type, and reports an exposure event each time a row is bound. Each holder
 * registers one global layout listener, on its first bind. That listener keeps copying the row's
 * measured height into whichever data item the holder currently holds. createDialog builds a
 * dialog from the same activity whose window is sized to the full display metrics.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.common.widget.flowlayout.FlowLayout;
import com.netease.lbsservices.teacher.helper.util.DialogUtil;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.helper.util.TextViewUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailInfoData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdelegate.enums.CourseType;

import java.util.List;

import user.common.hubble.UserBehavior;

/**
 * Claims DetailInfoData entries and binds them into InfoViewHolder rows.
 */
public class DynamicDetailInfoDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicDetailInfoDelegate.class.getSimpleName();

    /**
     * Kept as an Activity rather than a plain Context because createDialog needs getWindowManager,
     * and the dialogs and resources are built from it.
     */
    private Activity context;

    public DynamicDetailInfoDelegate(Activity activity, int viewType) {
        super(viewType);
        context = activity;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof DetailInfoData;
    }

    @Override
    public
    @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new InfoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_main_info, parent, false));
    }

    @Override
    public void onBindViewHolder(
            @NonNull List<Object> items,
            int position,
            @NonNull RecyclerView.ViewHolder holder
    ) {
        Object data = items.get(position);
        if (holder instanceof InfoViewHolder
                && data instanceof DetailInfoData) {
            // Data is bound before the click listener; the listener captures only the course type,
            // so it does not depend on this order.
            bindViewData((InfoViewHolder) holder, (DetailInfoData) data);
            bindListener((InfoViewHolder) holder, ((DetailInfoData) data).onlineOfflineType);

            // Fires on every bind, so scrolling a row back into view reports the exposure again.
            UserBehavior.doExposeAction(
                    "detail_intro",
                    null
            );
        }
    }

    private void bindViewData(final InfoViewHolder holder, final DetailInfoData data) {
        // The chip row is rebuilt from scratch, so a recycled holder never keeps chips from its
        // previous item.
        onBindFlowData(holder.mDetailInfoLabels, data.tags);
        holder.mDetailInfoSubDes.setText(data.subDesc);
        bindCourseType(holder, data);
        ImageDisplayUtil.displayUrlImage(holder.mDetailInfoAvatar, data.avatarUrl);
        holder.mDetailInfoName.setText(data.teacherName);
        // The string "-1 km" marks an unknown distance; INVISIBLE keeps the view's space so the
        // layout does not shift. distance must be non-null here, because equals is called on it.
        if (data.distance.equals(
                "-1 km")) {
            holder.mDetailInfoDistance.setVisibility(View.INVISIBLE);
        } else {
            holder.mDetailInfoDistance.setVisibility(View.VISIBLE);
            holder.mDetailInfoDistance.setText(data.distance);
        }
        holder.mDetailInfoBaoming.setText(data.avaCountTxt);
        holder.mDetailInfoMin.setText(data.minCountTxt);
        // One listener is added per holder on its first bind; each layout pass writes the
        // measured height into the data item the holder is bound with now.
        holder.mData = data;
        if (holder.mLayoutListener == null) {
            holder.mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    holder.mData.viewHeight = holder.itemView.getMeasuredHeight();
                }
            };
            holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(holder.mLayoutListener);
        }
    }

    /**
     * Picks the label for the course type. ONLINE and OFFLINE each show their own label view and
     * put a matching icon in front of the class name. BOTH reuses the online label view with its
     * own text. Any other value hides both labels. The last two cases show the class name as plain
     * text.
     */
    private void bindCourseType(InfoViewHolder holder, DetailInfoData data) {
        if (data.onlineOfflineType == CourseType.Type.ONLINE.getValue()) {
            holder.mCourseOnline.setVisibility(View.VISIBLE);
            holder.mCourseOnline.setText(CourseType.Type.ONLINE.getDesc());
            holder.mCourseOffline.setVisibility(View.GONE);
            // The same dark colour is passed for the class-name text in both the online and the
            // offline branch.
            int mColor = context.getResources().getColor(braralix.plugin.R.color.hlhk_color_333);
            Drawable drawable =
                    context.getResources().getDrawable(R.drawable.detail_online_label);
            TextViewUtil.addDrawableInFront(
                    holder.mDetailInfoClassname,
                    context,
                    drawable,
                    data.className,
                    mColor
            );
        } else if (data.onlineOfflineType == CourseType.Type.OFFLINE.getValue()) {
            holder.mCourseOffline.setVisibility(View.VISIBLE);
            holder.mCourseOffline.setText(CourseType.Type.OFFLINE.getDesc());
            holder.mCourseOnline.setVisibility(View.GONE);
            int mColor = context.getResources().getColor(braralix.plugin.R.color.hlhk_color_333);
            Drawable drawable = context.getResources()
                    .getDrawable(R.drawable.detail_offline_label);
            TextViewUtil.addDrawableInFront(
                    holder.mDetailInfoClassname,
                    context,
                    drawable,
                    data.className,
                    mColor
            );
        } else if (data.onlineOfflineType == CourseType.Type.BOTH.getValue()) {
            // BOTH has no label view of its own, so the online view shows BOTH's description and
            // the offline view is hidden.
            holder.mCourseOnline.setVisibility(View.VISIBLE);
            holder.mCourseOnline.setText(CourseType.Type.BOTH.getDesc());
            holder.mCourseOffline.setVisibility(View.GONE);
            holder.mDetailInfoClassname.setText(data.className);
        } else {
            holder.mCourseOnline.setVisibility(View.GONE);
            holder.mCourseOffline.setVisibility(View.GONE);
            holder.mDetailInfoClassname.setText(data.className);
        }
    }

    /**
     * A fresh listener replaces the previous one on each bind, so a recycled holder always opens
     * the dialog for its current course type.
     */
    private void bindListener(InfoViewHolder holder, final int courseType) {
        holder.mDetailFeature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.createFeatureInfoDialog(context, courseType);
            }
        });
    }

    /**
     * Inflates the dialog content without a parent and stops a touch outside from dismissing it.
     * It then sets the window's width and height to the display's pixel size, read from the
     * activity's window manager.
     */
    public Dialog createDialog() {
        View mProgressDialogView =
                LayoutInflater.from(context).inflate(R.layout.mn_info_dialog_layout, null);
        Dialog mDialog = new Dialog(context, R.style.MNCustomDialog);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(mProgressDialogView);
        // The display metrics are filled in by the window manager, so the size is in physical
        // pixels.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = context.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.width = screenW;
        layoutParams.height = screenH;
        mDialog.getWindow().setAttributes(layoutParams);
        return mDialog;
    }

    /**
     * Removes all existing chips first; a null or empty list leaves the layout empty. Otherwise
     * one styled TextView chip is added per tag, in list order.
     */
    private void onBindFlowData(FlowLayout flowLayout, List<String> tags) {
        flowLayout.removeAllViews();
        Context context = flowLayout.getContext();

        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                TextView textView = new TextView(context);
                // The size is given in pixels, computed from 12dp.
                textView.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtil.dip2px(context, 12)
                );
                textView.setBackgroundResource(R.drawable.detail_teacher_label_bg);
                textView.setTextColor(context.getResources()
                        .getColor(R.color.hlhk_detail_label_text));
                textView.setGravity(Gravity.CENTER);
                textView.setText(tags.get(i));
                // Padding is 6dp left and right, 3dp top and 4dp bottom.
                textView.setPadding(
                        DisplayUtil.dip2px(context, 6),
                        DisplayUtil.dip2px(context, 3),
                        DisplayUtil.dip2px(context, 6),
                        DisplayUtil.dip2px(context, 4)
                );
                // Chips wrap their width but have a fixed height of 21dp.
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        DisplayUtil.dip2px(context, 21)
                );
                flowLayout.addView(textView, lp);
            }
        }
    }

    /**
     * Holds the row's views plus the bound item and the layout listener that reports the row's
     * height.
     */
    public class InfoViewHolder extends RecyclerView.ViewHolder {

        private View mDetailFeature;
        private TextView mCourseOffline;
        private TextView mCourseOnline;
        private SimpleDraweeView mDetailInfoAvatar;
        private TextView mDetailInfoName;
        private TextView mDetailInfoDistance;
        private TextView mDetailInfoClassname;
        private FlowLayout mDetailInfoLabels;
        private TextView mDetailInfoSubDes;
        private TextView mDetailInfoBaoming;
        private TextView mDetailInfoMin;
        /**
         * The item bound most recently; the layout listener writes into this, not into the item
         * from the first bind.
         */
        private DetailInfoData mData;
        /**
         * Null until the first bind, and used as the flag that stops a second listener from being
         * registered.
         */
        private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

        public InfoViewHolder(View itemView) {
            super(itemView);
            mDetailFeature = itemView.findViewById(R.id.detail_server_feature);
            mCourseOffline = (TextView) itemView.findViewById(R.id.detail_label_offline);
            mCourseOnline = (TextView) itemView.findViewById(R.id.detail_label_online);
            mDetailInfoAvatar = (SimpleDraweeView) itemView.findViewById(R.id.detail_info_avatar);
            mDetailInfoName = (TextView) itemView.findViewById(R.id.detail_info_name);
            mDetailInfoDistance = (TextView) itemView.findViewById(R.id.detail_info_distance);
            mDetailInfoClassname = (TextView) itemView.findViewById(R.id.detail_info_classname);
            mDetailInfoLabels = (FlowLayout) itemView.findViewById(R.id.detail_info_labels);
            mDetailInfoSubDes = (TextView) itemView.findViewById(R.id.detail_info_sub_des);
            mDetailInfoBaoming = (TextView) itemView.findViewById(R.id.detail_info_baoming);
            mDetailInfoMin = (TextView) itemView.findViewById(R.id.detail_info_min);
        }
    }

}
