/*
 * Binds open-class items in the home feed to a RecyclerView row, as one delegate of a
 * delegate-based adapter keyed by the view type passed in. isForViewType claims positions holding
 * OpenClassData, and onCreateViewHolder inflates the row. onBindViewHolder fills the image, title,
 * counts and price, then calls onBindLabelTitle for the optional label row and bindListener for
 * clicks. The openClassStatus value (1, 2 or 3) drives both the status text in openclassFeature
 * and the click action bindListener attaches to it. The Activity passed in supplies resources, dip
 * conversion, toasts and every screen started from a click.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.helper.chatRoom.ChatRoomHelper;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.OpenClassData;

import java.text.DecimalFormat;
import java.util.List;

import user.common.hubble.UserBehavior;

public class DynamicHomeOpenClassDelegate extends AdapterDelegate<List<Object>> {

    private static final String TAG = DynamicHomeOpenClassDelegate.class.getSimpleName();

    /**
     * Held for the delegate's lifetime and used as the Context for drawables, dip conversion,
     * toasts and every navigation started from a click.
     */
    private Activity context;

    public DynamicHomeOpenClassDelegate(Activity context, int viewType) {
        super(viewType);
        this.context = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // Only the item's class decides the match; the adapter asks this to route a position to
        // this delegate.
        return items.get(position) instanceof OpenClassData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new OpenClassHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_openclass_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        // These guards turn a mismatched item, or a holder made by another delegate, into a silent
        // no-op instead of a ClassCastException.
        if (!(items.get(position) instanceof OpenClassData)) {
            return;
        }
        if (!(holder instanceof OpenClassHolder)) {
            return;
        }

        final OpenClassData openClassData = (OpenClassData) items.get(position);

        ImageDisplayUtil.displayUrlImage(((OpenClassHolder) holder).openclassBookImg, openClassData.imgUrl);
        ((OpenClassHolder) holder).openclassClassname.setText(openClassData.title);
        ((OpenClassHolder) holder).openclassSubDes.setText(openClassData.extName);

        // Runs on every bind, so a recycled row's label row is rebuilt from this item's labelWrap.
        onBindLabelTitle((OpenClassHolder) holder, openClassData.labelWrap);

        // Per the branches below, 1 means live now, 2 not yet started and 3 finished with a
        // replay. Any other value sets no text, icon or colour on openclassFeature during this
        // bind.
        final int type = openClassData.openClassStatus;

        //回放没有累计报名人数，更换显示文字
        if (type == 3) {
            ((OpenClassHolder) holder).openclassNum.setText(openClassData.count + "人学习过");
        } else {
            ((OpenClassHolder) holder).openclassNum.setText(openClassData.count + "人已报名");
        }

        // The "#.##" pattern keeps at most two decimals and drops trailing zeros, so 25.0 shows
        // "25" and 19.999 rounds to "20". Any price that rounds to 0, such as 0.004, prints "0"
        // and is shown as free.
        String currentPrice = new DecimalFormat("#.##").format(openClassData.currentPrice);
        if ("0".equals(currentPrice)) {
            ((OpenClassHolder) holder).openclassPrice.setText("免费");
        } else {
            ((OpenClassHolder) holder).openclassPrice.setText("¥ " + currentPrice);
        }

        //根据开课状态，显示不同的小课程状态图标
        if (type == 1) {
            ((OpenClassHolder) holder).openclassFeature.setVisibility(View.VISIBLE);
            ((OpenClassHolder) holder).openclassFeature.setText("进入直播");
            ((OpenClassHolder) holder).openclassFeature.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.zz_openclass_feature), null, null, null);
            ((OpenClassHolder) holder).openclassFeature.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 6));
            ((OpenClassHolder) holder).openclassFeature.setTextColor(Color.parseColor("#6EC1C8"));
        } else if (type == 2) {//未开课
            ((OpenClassHolder) holder).openclassFeature.setText(openClassData.startDay);
            ((OpenClassHolder) holder).openclassFeature.setTextColor(Color.parseColor("#919699"));
            ((OpenClassHolder) holder).openclassFeature.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            ((OpenClassHolder) holder).openclassFeature.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 0));
        } else if (type == 3) {//已结课
            ((OpenClassHolder) holder).openclassFeature.setVisibility(View.VISIBLE);
            ((OpenClassHolder) holder).openclassFeature.setText("观看回放");
            ((OpenClassHolder) holder).openclassFeature.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 6));
            ((OpenClassHolder) holder).openclassFeature.setTextColor(Color.parseColor("#333333"));
            ((OpenClassHolder) holder).openclassFeature.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.wq_openclass_feature), null, null, null);
        }

        // Click wiring comes last and is redone on every bind, because the feature button's action
        // depends on this item and on the login state at bind time. A later login changes the
        // action only after the row is bound again.
        bindListener((OpenClassHolder) holder, openClassData);

    }

    /**
     * Caches the row's child views once per inflated row so binding does not repeat findViewById;
     * the enclosing delegate reads these fields directly.
     */
    public class OpenClassHolder extends RecyclerView.ViewHolder {

        private View homeTopLabel;
        private SimpleDraweeView openclassBookImg;
        private TextView openclassClassname;
        private TextView openclassSubDes;
        private TextView naviLeftTitle;
        private TextView naviRightJump;
        private TextView openclassFeature;
        private TextView openclassPrice;
        private TextView openclassNum;

        public OpenClassHolder(View itemView) {
            super(itemView);
            // homeTopLabel is the container whose visibility shows or hides the whole label row;
            // naviLeftTitle and naviRightJump are text views inside that row.
            homeTopLabel = itemView.findViewById(R.id.home_open_label);
            openclassBookImg = (SimpleDraweeView) itemView.findViewById(R.id.openclass_book_img);
            openclassClassname = (TextView) itemView.findViewById(R.id.openclass_classname);
            openclassSubDes = (TextView) itemView.findViewById(R.id.openclass_sub_des);
            naviLeftTitle = (TextView) itemView.findViewById(R.id.navi_left_title);//小课程顶部标签的文字
            naviRightJump = (TextView) itemView.findViewById(R.id.navi_right_jump);//标签行，向右跳转标签
            openclassFeature = (TextView) itemView.findViewById(R.id.openclass_feature);//用于显示各个状态的图标和文字
            openclassPrice = (TextView) itemView.findViewById(R.id.openclass_price);
            openclassNum = (TextView) itemView.findViewById(R.id.openclass_num);
        }
    }

    /**
     * labelWrap is a JSON string with leftText, rightText and rightUrl; when it is empty or parses
     * to null the label row is hidden.
     */
    private void onBindLabelTitle(OpenClassHolder holder, String wrap) {
        // Hidden first so that an empty or unparsed labelWrap leaves no label carried over from a
        // recycled row.
        holder.homeTopLabel.setVisibility(View.GONE);
        if (TextUtils.isEmpty(wrap) == false) {
            final JSONObject jsonObject = JSONObject.parseObject(wrap);
            if (jsonObject != null) {
                // A key that is missing reads as null here, and the isEmpty checks below treat
                // null as empty.
                String leftText = jsonObject.getString("leftText");
                String rightText = jsonObject.getString("rightText");
                final String rightUrl = jsonObject.getString("rightUrl");

                // The left text alone decides whether the row shows: if rightText is set but
                // leftText is empty, the row stays hidden.
                if (TextUtils.isEmpty(leftText)) {
                    holder.homeTopLabel.setVisibility(View.GONE);
                } else {
                    holder.homeTopLabel.setVisibility(View.VISIBLE);
                    holder.naviLeftTitle.setText(leftText);
                }

                if (TextUtils.isEmpty(rightText)) {
                    // INVISIBLE rather than GONE keeps the right slot's space in the row layout.
                    holder.naviRightJump.setVisibility(View.INVISIBLE);
                } else {
                    holder.naviRightJump.setVisibility(View.VISIBLE);
                    holder.naviRightJump.setText(rightText);
                }

                holder.naviLeftTitle.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.home_navibar_left_y), null, null, null);

                // rightUrl is captured per bind. A click with an empty URL does nothing; otherwise
                // it records the "home_moreopenclick" event and opens the URL through the scheme
                // jump helper.
                holder.naviRightJump.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(rightUrl)) {
                            UserBehavior.doClickAction("home_moreopenclick", null);
                            IntentUtils.startOutSchemeJump(context, rightUrl, null);
                        }

                    }
                });


            }
        }
    }


    /**
     * The whole row always opens the schedule detail. The feature button's action is chosen from
     * the login state, the applied flag and openClassStatus.
     */
    private void bindListener(OpenClassHolder holder, final OpenClassData openClassItem) {

        View.OnClickListener detailListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBehavior.doClickActionEasy("home_openclick", new String[][]{{"courseName", openClassItem.title}});
                // The detail URI is the schedule scheme prefix plus scheduleHashId, so a hash of
                // "ab12" ends in "schedule/ab12".
                String uri = "haokeapp://schedule/" + openClassItem.scheduleHashId;
                IntentUtils.startOutSchemeJump(context, uri, null);
            }
        };

        //item
        holder.itemView.setOnClickListener(detailListener);

        // A logged-out user gets the login screen from the feature button whatever the status or
        // applied flag; the row click still opens the details.
        if (!RunTimeDataManager.getInstance().isLogined()) {
            //跳转登录界面
            holder.openclassFeature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.startLoginActivity(context, true);
                }
            });
        } else {

            // Only applied users get status-specific actions. An applied item whose status is not
            // 1, 2 or 3 gets no new feature listener on this bind.
            if (openClassItem.applied) {//已报名
                switch (openClassItem.openClassStatus) {
                    case 1://直播中-进入直播
                        holder.openclassFeature.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the live room with the item's pull URL, chat room id and
                                // lesson position, then logs the attend event.
                                ChatRoomHelper.startChatRoom(context, null, openClassItem.pullUrl, null, openClassItem.openClassName, false, openClassItem.getClassType(), openClassItem.chartRoomId, openClassItem.currentLessonIndex, openClassItem.totalLessonCount);
                                UserBehavior.doClickActionEasy("home_openClassAttend", new String[][]{{"courseName", openClassItem.title}});
                            }
                        });
                        break;
                    case 2://未开课-进入课程表详情
                        holder.openclassFeature.setOnClickListener(detailListener);
                        break;
                    case 3://录播
                        holder.openclassFeature.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty jumpUrl means no replay video exists yet, so a toast
                                // asks the user to try later instead of opening the player.
                                if (!TextUtils.isEmpty(openClassItem.jumpUrl))
                                    IntentUtils.startInnerVideoWithSchedule(context, openClassItem.jumpUrl, openClassItem.scheduleHashId);
                                else
                                    Toast.makeText(context, "视频正在生成中，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        });
                        break;
                }
            } else {//未报名-进入课程表详情
                holder.openclassFeature.setOnClickListener(detailListener);
            }
        }
    }

}
