/*
 * Turns OpenClassItem entries of a mixed RecyclerView list into open-class rows. The adapter calls
 * isForViewType to find the positions this delegate owns, onCreateViewHolder to inflate a row and
 * cache its views in OpenClassHolder, and onBindViewHolder to fill them. The item's
 * openClassStatus picks one of three display modes, ZZ_LESSON, JJ_LESSON or WQ_LESSON. The mode
 * sets the label icon, the count wording, and the action view's text, colour and icon.
 * bindListener runs at the end of every bind. It attaches the row click and picks the action
 * view's handler from login state, the item's applied flag and its status.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.helper.chatRoom.ChatRoomHelper;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.openClass.OpenClassItem;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.helper.util.ScreenUtil;

import java.text.DecimalFormat;
import java.util.List;

import user.common.hubble.UserBehavior;

public class DynamicOpenClassPageDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicOpenClassPageDelegate.class.getSimpleName();
    /**
     * Status values compared against openClassStatus; any other value skips every status branch
     * below, so the label icon and the action view keep whatever a recycled holder last showed.
     */
    public static final int ZZ_LESSON = 1;
    public static final int JJ_LESSON = 2;
    public static final int WQ_LESSON = 3;
    /**
     * Activity used for resources, screen width and dp conversion, and as the context for every
     * jump, login screen and toast started from a row.
     */
    private Activity context;

    public DynamicOpenClassPageDelegate(Activity context, int viewType) {
        super(viewType);
        this.context = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // A position belongs to this delegate exactly when its element is an OpenClassItem; other
        // element types are left to other delegates.
        return items.get(position) instanceof OpenClassItem;
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        return new OpenClassHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.openclass_page_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // Repeats the type checks before casting, so a mismatched item or holder is skipped
        // instead of throwing ClassCastException.
        if (items.get(position) instanceof OpenClassItem && holder instanceof OpenClassHolder) {
            final OpenClassItem openClassData = (OpenClassItem) items.get(position);
            int type = openClassData.openClassStatus;
            final String jumpUrl = openClassData.jumpUrl;

            ImageDisplayUtil.displayUrlImage(((OpenClassHolder) holder).openclassBookImg, openClassData.imgUrl);
            ((OpenClassHolder) holder).openclassClassname.setText(openClassData.title);
            // A null or empty isStart hides the label bar and narrows the divider to the screen
            // width minus 25dp. Otherwise the bar shows isStart as its text and the divider spans
            // the parent. Both branches set the width, so a recycled row never keeps the other
            // case's width.
            if (TextUtils.isEmpty(openClassData.isStart)) {
                ((OpenClassHolder) holder).openClassLabelBar.setVisibility(View.GONE);
                ((OpenClassHolder) holder).openClassDivider.getLayoutParams().width = ScreenUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 25);
            } else {
                ((OpenClassHolder) holder).openClassLabelBar.setVisibility(View.VISIBLE);
                ((OpenClassHolder) holder).naviLeftTitle.setText(openClassData.isStart);
                ((OpenClassHolder) holder).openClassDivider.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                // The label icon is set only when the bar is visible; its drawable follows the
                // same three statuses as the action view.
                if (type == ZZ_LESSON) {
                    Drawable start = context.getResources().getDrawable(R.drawable.zz_openclass_label);
                    ((OpenClassHolder) holder).naviLeftTitle.setCompoundDrawablesWithIntrinsicBounds(start, null, null, null);
                } else if(type == JJ_LESSON){
                    Drawable start = context.getResources().getDrawable(R.drawable.jj_openclass_label);
                    ((OpenClassHolder) holder).naviLeftTitle.setCompoundDrawablesWithIntrinsicBounds(start, null, null, null);
                } else if(type == WQ_LESSON) {
                    Drawable start = context.getResources().getDrawable(R.drawable.wq_openclass_label);
                    ((OpenClassHolder) holder).naviLeftTitle.setCompoundDrawablesWithIntrinsicBounds(start, null, null, null);
                }
            }
            // Replays (WQ_LESSON) show the count as "studied"; every other status shows it as
            // "signed up".
            if (type == WQ_LESSON) {
                ((OpenClassHolder) holder).openclassNum.setText(openClassData.count + "人学习过");
            } else {
                ((OpenClassHolder) holder).openclassNum.setText(openClassData.count + "人已报名");
            }
            // The "#.##" pattern keeps at most two decimals and drops trailing zeros. So 20.0
            // gives "20", 19.90 gives "19.9", and 0.004 rounds to "0" and is shown as free.
            String currentPrice = new DecimalFormat("#.##").format(openClassData.currentPrice);
            if ("0".equals(currentPrice)) {
                ((OpenClassHolder) holder).openclassPrice.setText("免费");
            } else {
                ((OpenClassHolder) holder).openclassPrice.setText("¥ " + currentPrice);
            }
            // Each branch sets text, colour, left drawable and padding together, so a reused
            // holder does not mix another status's look. JJ_LESSON clears the icon and shows
            // startDay instead of fixed text.
            if (type == ZZ_LESSON) {
                ((OpenClassHolder) holder).openclassFeature.setText("进入直播");
                Drawable start = context.getResources().getDrawable(R.drawable.zz_openclass_feature);
                ((OpenClassHolder) holder).openclassFeature.setCompoundDrawablesWithIntrinsicBounds(start, null, null, null);
                ((OpenClassHolder) holder).openclassFeature.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 6));
                ((OpenClassHolder) holder).openclassFeature.setTextColor(Color.parseColor("#6EC1C8"));
            } else if(type == JJ_LESSON) {
                ((OpenClassHolder) holder).openclassFeature.setText(openClassData.startDay);
                ((OpenClassHolder) holder).openclassFeature.setTextColor(Color.parseColor("#919699"));
                ((OpenClassHolder) holder).openclassFeature.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                ((OpenClassHolder) holder).openclassFeature.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 0));
            } else if(type == WQ_LESSON) {
                ((OpenClassHolder) holder).openclassFeature.setText("观看回放");
                ((OpenClassHolder) holder).openclassFeature.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 6));
                ((OpenClassHolder) holder).openclassFeature.setTextColor(Color.parseColor("#333333"));
                Drawable start = context.getResources().getDrawable(R.drawable.wq_openclass_feature);
                ((OpenClassHolder) holder).openclassFeature.setCompoundDrawablesWithIntrinsicBounds(start, null, null, null);
            }
            // Listeners are rebound on every bind because holders are reused and each handler
            // captures this item's fields.
            bindListener((OpenClassHolder) holder, openClassData);
        }
    }

    /**
     * Caches the row's child views once per inflated row, so binding does not repeat findViewById
     * lookups.
     */
    public class OpenClassHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView openclassBookImg;
        private TextView openclassClassname;
        private TextView openclassPrice;
        private TextView openclassFeature;
        private TextView openclassNum;
        private View openClassDivider;
        private View openClassLabelBar;
        private TextView naviLeftTitle;
        private TextView naviRightJump;


        public OpenClassHolder(View itemView) {
            super(itemView);
            openclassBookImg = (SimpleDraweeView) itemView.findViewById(R.id.openclass_book_img);
            openclassClassname = (TextView) itemView.findViewById(R.id.openclass_classname);
            openclassPrice = (TextView) itemView.findViewById(R.id.openclass_price);
            openclassFeature = (TextView) itemView.findViewById(R.id.openclass_feature);
            openclassNum = (TextView) itemView.findViewById(R.id.openclass_num);
            openClassDivider = itemView.findViewById(R.id.openclass_divider_line);
            openClassLabelBar = itemView.findViewById(R.id.openclass_top_bar);
            naviLeftTitle = (TextView) itemView.findViewById(R.id.navi_left_title);
            naviRightJump = (TextView) itemView.findViewById(R.id.navi_right_jump);
        }
    }

    /**
     * The row itself always opens the class detail page. Only the action view changes with state:
     * login when logged out, detail when not applied, and a status-specific action when applied.
     */
    private void bindListener(OpenClassHolder holder, final OpenClassItem openClassItem){
        View.OnClickListener detailListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail page through the app's scheme URL built from scheduleHashId,
                // then records a click event tagged with the class name.
                IntentUtils.startOutSchemeJump(context, "haokeapp://schedule/" + openClassItem.scheduleHashId, null);
                UserBehavior.doClickActionEasy("moreopen_openclick", new String[][]{{"courseName", openClassItem.openClassName}});
            }
        };
        holder.itemView.setOnClickListener(detailListener);
        // Logged-out users get the login screen from the action view, whatever the class status.
        if(!RunTimeDataManager.getInstance().isLogined()){
            holder.openclassFeature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.startLoginActivity(context, true);
                }
            });
        } else {
            // Only applied items get status actions; the switch covers the three known statuses.
            if(openClassItem.applied){
                switch (openClassItem.openClassStatus){
                    case ZZ_LESSON:
                        holder.openclassFeature.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Enters the live room using the item's pull URL, chat room id,
                                // class type and lesson index and count, then records an attend
                                // event.
                                ChatRoomHelper.startChatRoom(context, null, openClassItem.pullUrl, null, openClassItem.openClassName,
                                        false, openClassItem.getClassType(), openClassItem.chartRoomId, openClassItem.currentLessonIndex, openClassItem.totalLessonCount);
                                UserBehavior.doClickActionEasy("moreopen_openClassAttend", new String[][]{{"courseName", openClassItem.openClassName}});
                            }
                        });
                        break;
                    case JJ_LESSON:
                        // Upcoming classes reuse the detail handler, so the action view and the
                        // row open the same page.
                        holder.openclassFeature.setOnClickListener(detailListener);
                        break;
                    case WQ_LESSON:
                        holder.openclassFeature.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty jumpUrl means no replay video is available yet; the
                                // user gets a short toast asking them to retry later instead of a
                                // jump.
                                if(!TextUtils.isEmpty(openClassItem.jumpUrl)){
                                    IntentUtils.startInnerVideoWithSchedule(context, openClassItem.jumpUrl, openClassItem.scheduleHashId);
                                } else {
                                    Toast.makeText(context, "视频正在生成中，请稍后再试", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        break;
                    // An unknown status sets no listener, so the action view keeps any handler a
                    // recycled holder had.
                    default:
                        break;
                }
            } else {
                // Logged in but not applied: the action view opens the detail page, the same as
                // tapping the row.
                holder.openclassFeature.setOnClickListener(detailListener);
            }
        }
    }
}
