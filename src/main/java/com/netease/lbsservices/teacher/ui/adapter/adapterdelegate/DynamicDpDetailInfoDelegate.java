/*
 * Fills a teacher info row from DetailInfoData: avatar image, name, class name, sub description, a
 * distance label and a flow of tag labels built in code. The distance label is hidden, though it
 * keeps its space, when the distance text equals "-1 km". Each holder carries the data it is
 * currently bound with and a single global layout listener created on its first bind. Every layout
 * pass writes the row's measured height into the holder's current data, so the height follows
 * recycling and later relayouts.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.common.widget.flowlayout.FlowLayout;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailInfoData;

import java.util.List;

public class DynamicDpDetailInfoDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicDpDetailInfoDelegate.class.getSimpleName();
    private Context context = null;

    public DynamicDpDetailInfoDelegate(Activity context, int viewType) {
        super(viewType);
        this.context = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof DetailInfoData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new InfoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.detail_dp_main_info, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position,
                                 @NonNull RecyclerView.ViewHolder holder) {
        final Object object = items.get(position);
        // A non-matching holder or item is skipped, which leaves the row's views as they were.
        if(!(holder instanceof InfoViewHolder && object instanceof DetailInfoData)) {
            return;
        }
        bindViewData((InfoViewHolder) holder, (DetailInfoData) object);
    }

    private void bindViewData(final InfoViewHolder holder, final DetailInfoData data) {
        // Tags are rebuilt first; onBindFlowData clears the previous labels, so nothing from an
        // earlier item survives a rebind.
        onBindFlowData(holder.mDetailInfoLabels, data.tags);
        holder.mDetailInfoClassname.setText(data.className);
        holder.mDetailInfoSubDes.setText(data.subDesc);
        ImageDisplayUtil.displayUrlImage(holder.mDetailInfoAvatar, data.avatarUrl);
        holder.mDetailInfoName.setText(data.teacherName);
        // INVISIBLE rather than GONE keeps the label's space, so the rest of the row does not
        // shift when the distance is "-1 km".
        if (data.distance.equals("-1 km")) {
            holder.mDetailInfoDistance.setVisibility(View.INVISIBLE);
        } else {
            holder.mDetailInfoDistance.setVisibility(View.VISIBLE);
            holder.mDetailInfoDistance.setText(data.distance);
        }

        // One listener is added per holder on its first bind; each layout pass writes the
        // measured height into the data item the holder is bound with now.
        holder.mData = data;
        if (holder.mLayoutListener == null) {
            holder.mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is never removed, so it keeps firing for as long as the item
                    // view's observer lives. It runs on any layout pass in that view tree, not
                    // only passes that change this row.
                    holder.mData.viewHeight = holder.itemView.getMeasuredHeight();
                }
            };
            holder.itemView.getViewTreeObserver().addOnGlobalLayoutListener(holder.mLayoutListener);
        }
    }

    /**
     * Clears the flow layout, then adds one styled TextView per tag in list order; a null or empty
     * list leaves the layout empty.
     */
    private void onBindFlowData(FlowLayout mFlowLayout, List<String> tags) {
        mFlowLayout.removeAllViews();
        Context context = mFlowLayout.getContext();
        if(tags != null && tags.size() > 0){
            for (int i = 0; i < tags.size(); i++) {
                TextView textView = new TextView(context);
                // The size is given in pixels from a 12dp conversion, so the label text follows
                // display density but not the user's font scale setting.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtil.dip2px(context, 12));
                textView.setBackgroundResource(R.drawable.detail_teacher_label_bg);
                textView.setTextColor(context.getResources().getColor(R.color
                        .hlhk_detail_label_text));
                textView.setGravity(Gravity.CENTER);
                textView.setText(tags.get(i));
                // Padding is 6dp left, 3dp top, 6dp right and 4dp bottom, each converted to
                // pixels.
                textView.setPadding(DisplayUtil.dip2px(context, 6), DisplayUtil
                        .dip2px(context, 3), DisplayUtil.dip2px(context, 6), DisplayUtil
                        .dip2px(context, 4));
                // Each label wraps its text horizontally but has a fixed height of 21dp converted
                // to pixels.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup
                        .LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(context, 21));
                mFlowLayout.addView(textView, layoutParams);
            }
        }
    }

    public class InfoViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mDetailInfoAvatar;
        private TextView mDetailInfoName;
        private TextView mDetailInfoDistance;
        private TextView mDetailInfoClassname;
        private FlowLayout mDetailInfoLabels;
        private TextView mDetailInfoSubDes;
        /**
         * Holds the item this holder is currently bound with; the layout listener writes its
         * height here.
         */
        private DetailInfoData mData;
        /**
         * Created once per holder; a non-null value means the listener is already registered on
         * the item view's tree.
         */
        private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener;

        public InfoViewHolder(View itemView) {
            super(itemView);
            mDetailInfoAvatar = (SimpleDraweeView) itemView.findViewById(R.id.detail_info_avatar);
            mDetailInfoName = (TextView) itemView.findViewById(R.id.detail_info_name);
            mDetailInfoDistance = (TextView) itemView.findViewById(R.id.detail_info_distance);
            mDetailInfoClassname = (TextView) itemView.findViewById(R.id.detail_info_classname);
            mDetailInfoLabels = (FlowLayout) itemView.findViewById(R.id.detail_info_labels);
            mDetailInfoSubDes = (TextView) itemView.findViewById(R.id.detail_info_sub_des);
        }
    }
}
