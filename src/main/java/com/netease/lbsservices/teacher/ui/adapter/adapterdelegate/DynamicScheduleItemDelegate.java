/*
 * Drives one schedule card in a delegate-based RecyclerView list. It claims ScheduleItemData
 * entries and binds their text, image, online/offline label and location. It then wires the
 * live-entry, audit, playback and card-detail actions. A live or audit tap goes through
 * callClassEnter, which checks the stored nickname and either forces a rename (resuming later
 * through CallBackHolder) or goes straight to onSuccessEnter. onSuccessEnter maps the button to a
 * room type, asks the server for class status, packs the item into a JSON extra and passes it to
 * enterExtraRoom. For type 0 that opens ChatRoomActivity directly; for other types it opens after
 * loading course recommendations.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.data.persistence.SettingManager;
import com.netease.lbsservices.teacher.data.runntime.CourseRecommendManager;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.StatusBean;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.UserInfoLocalData;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.DialogUtil;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.helper.util.PhoneFormatCheckUtils;
import com.netease.lbsservices.teacher.helper.util.TextViewUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ModifyData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ScheduleItemData;
import com.netease.nim.uikit.business.session.module.recommend.CourseRecommend;

import java.util.List;

import braralix.plugin.education.activity.ChatRoomActivity;

import org.greenrobot.eventbus.EventBus;

import user.common.delivery.EnterCallBack;
import user.common.hubble.UserBehavior;

public class DynamicScheduleItemDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicScheduleItemDelegate.class.getSimpleName();
    /**
     * Kept as an Activity because it starts activities, shows toasts and dialogs and loads
     * resources for every bound item.
     */
    private Activity context;
    public DynamicScheduleItemDelegate(Activity context, int viewType){
        super(viewType);
        this.context = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // Claims a position only when the list entry is a ScheduleItemData, so other entry types
        // in the same List<Object> fall to other delegates.
        return items.get(position) instanceof ScheduleItemData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_schedule_listitem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position,
            @NonNull RecyclerView.ViewHolder holder) {
        final Object data = items.get(position);
        // Both casts are guarded, so a mismatched holder or entry leaves the row unbound.
        // bindViewData runs first because it hides the audit button, and bindListener then decides
        // its final visibility.
        if (holder instanceof ItemViewHolder && data instanceof ScheduleItemData) {
            bindViewData((ItemViewHolder) holder, (ScheduleItemData) data);
            bindListener((ItemViewHolder) holder, (ScheduleItemData) data);
        }
    }

    /**
     * Every branch sets visibility, background and listener explicitly, including null listeners,
     * because a recycled holder would otherwise keep the click handlers and states of a previously
     * bound item.
     */
    private void bindListener(final ItemViewHolder holder, final ScheduleItemData data){
        if(!data.isVisitor){
            holder.mScheduleEntry.setVisibility(View.VISIBLE);
            holder.mScheduleAudit.setVisibility(View.GONE);
            holder.mAuditTagView.setVisibility(View.GONE);
            // Entry is disabled when the item is not clickable or when mPageIndex is 1. Otherwise
            // a tap calls callClassEnter with -1, which onSuccessEnter later maps to an online or
            // offline room type.
            if(!data.isClickable || data.mPageIndex == 1){//判断是否可点击 用户可点击 或者是查看详情
                holder.mScheduleEntry.setBackgroundResource(R.drawable.schedule_label_high_light_disable);
                holder.mScheduleEntry.setOnClickListener(null);
            }else {
                holder.mScheduleEntry.setBackgroundResource(R.drawable.schedule_label_high_light);
                holder.mScheduleEntry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callClassEnter(data, -1);
                    }
                });
            }

        }else{
            holder.mScheduleEntry.setVisibility(View.GONE);
            holder.mScheduleAudit.setVisibility(View.VISIBLE);
            holder.mAuditTagView.setVisibility(View.VISIBLE);
            // Visitors see the audit button instead of entry. Besides the clickable and page
            // checks, it also needs a non-empty rtmpPullUrl, and an enabled tap passes class type
            // 1.
            if(!data.isClickable || TextUtils.isEmpty(data.rtmpPullUrl) || data.mPageIndex == 1){
                holder.mScheduleAudit.setBackgroundResource(R.drawable.schedule_label_high_light_disable);
                holder.mScheduleAudit.setOnClickListener(null);
            }else {
                holder.mScheduleAudit.setBackgroundResource(R.drawable.schedule_label_high_light);
                holder.mScheduleAudit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callClassEnter(data, 1);
                    }
                });
            }
        }

       // Playback has three states: active with a video link when playBackInfo is present, shown
       // but disabled on page index 1 without it, and hidden otherwise.
       if(!TextUtils.isEmpty(data.playBackInfo)){
           holder.mSchedulePlayBack.setVisibility(View.VISIBLE);
           holder.mSchedulePlayBack.setBackgroundResource(R.drawable.schedule_label_high_light);
           holder.mSchedulePlayBack.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   IntentUtils.startInnerVideoWithSchedule(holder.mSchedulePlayBack.getContext(), data.playBackInfo, data.scheduleHashId);
               }
           });
       }else if(data.mPageIndex == 1) {//回放标志显示 去掉相应跳转
           holder.mSchedulePlayBack.setVisibility(View.VISIBLE);
           holder.mSchedulePlayBack.setBackgroundResource(R.drawable.schedule_label_high_light_disable);
           holder.mSchedulePlayBack.setOnClickListener(null);
       }else {
           holder.mSchedulePlayBack.setVisibility(View.GONE);
           holder.mSchedulePlayBack.setOnClickListener(null);
       }

       // The whole card opens the schedule detail through a deep-link URI built from
       // scheduleHashId, asks it to scroll to the outline, and records the click with the course
       // name.
       holder.mCardLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("haokeapp://schedule/" + data.scheduleHashId));
               intent.putExtra("EXTRA_HLHK_NEED_SCROLL_OUTLINE", true);
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               context.startActivity(intent);
               UserBehavior.doClickActionEasy("schedule_detail",new String[][]{{"courseName",data.mClassName}});
           }
       });
    }

    /**
     * classType is -1 from the entry button and 1 from the audit button. When nikeNameForbidden
     * reports true, entry is deferred and the user must confirm a new name in a forced dialog. A
     * ModifyData event carrying that name and a CallBackHolder is then posted, so a receiver can
     * finish entry later. Cancelling does nothing.
     */
    private void callClassEnter(final ScheduleItemData data ,final int classType){
        if(nikeNameForbidden()){
            UserBehavior.doExposeAction("schedulenick_show",null);
            String nickname = RunTimeDataManager.getInstance().getUserInfo().nickName;
            DialogUtil.createForceModify(nickname, context, new DialogUtil.DialogActionPerform() {
                @Override
                public void doOkAction(Object name) {
                    UserBehavior.doClickAction("schedulenick_con",null);
                    String newName = (String) name;
                    EventBus.getDefault().post(new ModifyData(newName,new CallBackHolder(data,classType)));
                }

                @Override
                public void doCancelAction(Object data) {

                }
            });
        }else {
            onSuccessEnter(data,classType);
        }
    }

    /**
     * Maps the requested type to the room type used by enterExtraRoom. -1 becomes 2 for an online
     * class (mClassType 1) or 0 otherwise, and any other value, such as 1 for audit, passes
     * through unchanged. Example: entry on an item with mClassType 1 yields 2.
     */
    private void onSuccessEnter(final ScheduleItemData data, int classType){
        final int finalClassType;
        if(classType == -1){//直播入口
            if(data.mClassType == 1){//在线
                finalClassType = 2;
            }else {//线下
                finalClassType = 0;
            }
        }else {//课程审核
            finalClassType = classType;
        }
        // Online rooms (type 2) need a stream URL, so an empty rtmpPullUrl stops here with a toast
        // and no network call.
        if(finalClassType == 2 && TextUtils.isEmpty(data.rtmpPullUrl)){
            Toast.makeText(context,"视频地址获取失败",Toast.LENGTH_SHORT).show();
        }else {
            // A room opens only after the status request succeeds. A failure shows a toast and
            // opens nothing.
            HttpClientHelper.requestClassStatus(data.mHashId, new TextResponseCallback() {
                @Override
                public void onSuccess(String url, int statusCode, String response) {
                    try {
                        // isStart defaults to true and is overridden only when the response parses
                        // to a StatusBean with data. In that case it is true just for status 2.
                        // Example: status 1 gives false, while an empty body gives true.
                        boolean isStart = true;
                        if(!TextUtils.isEmpty(response)){
                            StatusBean statusBean = JSONObject.parseObject(response, StatusBean.class);
                            if(statusBean != null && statusBean.data != null){
                                isStart = statusBean.data.status == 2;
                            }
                        }
                        // The param_ keys carry the stream URL, room text, start time, title, hash
                        // id and start flag to ChatRoomActivity as one JSON string.
                        final JSONObject json = new JSONObject();
                        json.put("param_rtmp", data.rtmpPullUrl);
                        json.put("param_desc", data.mKsRoomIn);
                        json.put("param_time", data.mTimeStartClock);
                        json.put("param_title", data.mClassName);
                        json.put("param_hashId", data.mHashId);
                        json.put("param_start", isStart);
                        // The callback reports entering and leaving the room. For types other than
                        // 1 it uploads attend and leave events keyed by mHashId, while audit rooms
                        // only log a click on entry. Any exception while building the extra or
                        // entering is caught and printed, so the tap then does nothing visible.
                        enterExtraRoom(data.mRoomId, finalClassType, json, new EnterCallBack() {
                            @Override
                            public void onEnterRoom() {
                                if(finalClassType != 1){
                                    HttpClientHelper.uploadServerAnalysis("attend",data.mHashId);
                                }else {
                                    UserBehavior.doClickAction("schedule_audit",null);
                                }
                            }

                            @Override
                            public void onExitRoom() {
                                if(finalClassType != 1){
                                    HttpClientHelper.uploadServerAnalysis("leave",data.mHashId);
                                }
                            }
                        });

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String url, int statusCode, Throwable error, String errorResponse) {
                    Toast.makeText(context,"直播状态获取失败",Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    //之前封禁的不允许点击
    private boolean nikeNameForbidden(){
        // Returns true only when user info exists and PhoneFormatCheckUtils.isTuoMingPhone accepts
        // its nickname. With no user info, entry is allowed.
        UserInfoLocalData userInfoLocalData = RunTimeDataManager.getInstance().getUserInfo();
        if(userInfoLocalData != null){
            String name = userInfoLocalData.nickName;
            return PhoneFormatCheckUtils.isTuoMingPhone(name);//需要提示封禁
        }
        return false;
    }

    /**
     * Carries the tapped item and its original class type (-1 or 1) across the rename flow.
     * onCallBack reruns onSuccessEnter with them, skipping the nickname check.
     */
    public class CallBackHolder{
        private ScheduleItemData mData;
        private int mClassType;

        public CallBackHolder(ScheduleItemData data,int classType){
            mData = data;
            mClassType = classType;
        }
        public void onCallBack(){
            onSuccessEnter(mData,mClassType);
        }
    }

    /**
     * Type 0 opens the chat room at once with no recommendations. Types 1 and 2 first turn on the
     * home-recommend setting and store roomId as the near class. They then open the room only when
     * getCourseRecommends calls onCourse with the list; onTeacher opens nothing. roomId is passed
     * as both room identifiers.
     */
    private void enterExtraRoom(final String roomId, final int type, final JSONObject extraJson,  final EnterCallBack enterCallBack) {
        if (type == 0) {
            ChatRoomActivity.start(context, roomId, roomId, type, extraJson.toString(), null,enterCallBack);
            UserBehavior.doClickAction("schedule_live",null);
        } else {
            SettingManager.getInstance().setNeedShowHomeRecommend(true);
            SettingManager.getInstance().setNearClassId(roomId);
            RunTimeDataManager.getInstance().getCourseRecommends(roomId, null, new CourseRecommendManager.OnCourseRecommendListener() {
                @Override
                public void onCourse(List<CourseRecommend> courseRecommends) {
                    ChatRoomActivity.start(context, roomId, roomId, type, extraJson.toString(), courseRecommends,enterCallBack);
                    UserBehavior.doClickAction("schedule_live",null);
                }

                @Override
                public void onTeacher(String jsonStr) {
                }
            });
        }
    }

    /*
     * 绑定item列表数据
     * */
    private void bindViewData(ItemViewHolder holder, ScheduleItemData data){
        // Fills the static card fields from the item. mKsPercent goes into mScheduleTotal here and
        // is passed again by bindCourseType together with a type icon.
        holder.mScheduleTime.setText(data.mTimeClock);
        holder.mScheduleClassname.setText(data.mClassName);
        holder.mScheduleDescription.setText(data.mSubDescription);
        holder.mScheduleTotal.setText(data.mKsPercent);
        holder.mScheduleAudit.setVisibility(View.GONE);
        ImageDisplayUtil.displayUrlImage(holder.mSimpleDraweeView,data.mBookImg);
        // Online items show the action panel and no address. Offline items hide the panel and show
        // the address only when locationDesc is non-null and non-empty.
        if(data.mOnlineStatus){
            holder.mSchedulePannel.setVisibility(View.VISIBLE);
            holder.mLocationTextView.setVisibility(View.GONE);
        }else {
            holder.mSchedulePannel.setVisibility(View.GONE);
            if(data.locationDesc != null && !data.locationDesc.equals("")){
                holder.mLocationTextView.setVisibility(View.VISIBLE);
                holder.mLocationTextView.setText("上课地址："+data.locationDesc);
            }else{//数据中未下发locationDesc,异常数据，隐藏
                holder.mLocationTextView.setVisibility(View.GONE);
            }

        }
        bindCourseType(holder.mScheduleTotal,data);
    }

    //绑定课程类型
    private void bindCourseType(TextView itemBookName, ScheduleItemData data) {
        // Picks the online or offline label drawable from mOnlineStatus and hands it, the
        // mKsPercent text and a grey colour resource to TextViewUtil.addDrawableInFront for the
        // total view.
        Drawable frontTypeImg;
        if (data.mOnlineStatus) {
            frontTypeImg = context.getResources().getDrawable
                    (R.drawable.firstpage_online_label);
        } else {
            frontTypeImg = context.getResources().getDrawable
                    (R.drawable.firstpage_offline_label);
        }
        TextViewUtil.addDrawableInFront(itemBookName, context, frontTypeImg, data.mKsPercent, context.getResources().getColor(braralix.plugin.R.color.hlhk_color_999));
    }

    /**
     * Caches the views used in binding from the inflated home_schedule_listitem layout, so bind
     * calls do no lookups.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{
        private TextView mScheduleTime;
        private TextView mScheduleClassname;
        private TextView mScheduleDescription;
        private TextView mScheduleTotal;
        private TextView mScheduleAudit;
        private TextView mSchedulePlayBack;
        private TextView mScheduleEntry;
        private View mSchedulePannel;
        private SimpleDraweeView mSimpleDraweeView;
        private TextView mLocationTextView;
        private View mAuditTagView;
        private View mCardLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mScheduleTime = (TextView)itemView.findViewById(R.id.schedule_time);
            mScheduleClassname = (TextView)itemView.findViewById(R.id.schedule_classname);
            mScheduleDescription = (TextView)itemView.findViewById(R.id.schedule_description);
            mScheduleTotal = (TextView)itemView.findViewById(R.id.schedule_total);
            mScheduleAudit = (TextView)itemView.findViewById(R.id.schedule_audit);
            mSchedulePlayBack = (TextView)itemView.findViewById(R.id.schedule_play_back);
            mScheduleEntry = (TextView)itemView.findViewById(R.id.schedule_entry);
            mSchedulePannel = itemView.findViewById(R.id.schedule_action_pannel);
            mSimpleDraweeView = (SimpleDraweeView)itemView.findViewById(R.id.schedule_book_image);
            mLocationTextView  = (TextView)itemView.findViewById(R.id.schedule_location);
            mAuditTagView = itemView.findViewById(R.id.schedule_audit_tag);
            mCardLayout = itemView.findViewById(R.id.schedule_card_layout);
        }
    }
}
