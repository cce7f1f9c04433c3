/*
 * Turns OrderItem entries of a mixed RecyclerView list into order rows. onBindViewHolder first
 * calls bindViewData for text, image and status label, then bindListener for the click handlers.
 * bindViewData resets the group-only buttons and the countdown, then uses isGroupShow to choose
 * the common header or the group-buy header. bindGroupData fills the group-buy header according to
 * the item's buttonType. Cancelling asks for confirmation and then only posts an
 * OrderCancelRefresh event on the default EventBus. The countdown is started from
 * fixedRemainedTime, which subtracts the time passed since the item's remaining time was recorded.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.common.widget.CutDownTimeView;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.activity.userCenter.order.OrderDetailActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.OrderCancelRefresh;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.OrderItem;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.OrderStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import braralix.plugin.im.ui.dialog.EasyAlertDialogHelper;

import org.greenrobot.eventbus.EventBus;

import user.common.hubble.UserBehavior;

public class DynamicOrderItemDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicOrderItemDelegate.class.getSimpleName();
    /**
     * Activity used to show the confirmation dialog, read colours and strings, and start the group
     * and order detail screens.
     */
    private Activity mContext;
    /**
     * orderType value that marks a group-buy order; isGroupShow compares against it.
     */
    public static int GROUP_ORDER = 4;

    public DynamicOrderItemDelegate(Activity context, int viewType) {
        super(viewType);
        mContext = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // A position belongs to this delegate exactly when its element is an OrderItem.
        return items.get(position) instanceof OrderItem;
    }

    @Override
    public @NonNull
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.uc_order_listitem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        Object data = items.get(position);

        // Both types are checked before casting, so a mismatched holder or item is skipped
        // silently.
        if (holder instanceof ItemViewHolder && data instanceof OrderItem) {
            // View data is bound before listeners; both read the same item, so the order only
            // matters for readability.
            bindViewData((ItemViewHolder) holder, (OrderItem) data);
            bindListener((ItemViewHolder) holder, (OrderItem)data);
        }
    }

    private void bindListener(ItemViewHolder holder, OrderItem data) {

        // Fields are copied into final locals so the anonymous listeners can capture them; each
        // handler uses the values as they were at bind time.
        final String hashId = data.hashId;
        final String serialId = data.serialNumber;
        final int orderType = data.orderType;
        final int orderStatus = data.orderStatus;
        final String classInfo = data.classInfo;
        final String groupHashId = data.grouponInfoHashId;
        final float currentPrice = data.currentPrice;
        final float groupPrice = data.grouponPrice;
        final int groupCount = data.grouponCount;

        holder.mOrderQuitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel action of the dialog does nothing; only confirming goes further.
                EasyAlertDialogHelper.createOkCancelDiolag(mContext, "确定放弃报名?", "放弃报名后，该报名信息将被取消", true, new EasyAlertDialogHelper.OnDialogActionListener() {
                    @Override
                    public void doCancelAction() {

                    }

                    @Override
                    public void doOkAction() {
                        // Carries only the order's hashId; this delegate performs no cancel
                        // request itself.
                        EventBus.getDefault().post(new OrderCancelRefresh(hashId));
                    }
                }).show();
            }
        });

        holder.mOrderInviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invite and pay both open the group detail for groupHashId and differ only in the
                // tracking event name. Each event logs class info, group size, group price and
                // current price as strings.
                IntentUtils.startGroupDetailActivity(mContext, groupHashId);
                UserBehavior.doPtClickAction("orderList_grouponInvitation", classInfo, String.valueOf(groupCount), String.valueOf(groupPrice), String.valueOf(currentPrice));
            }
        });

        holder.mOrderPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.startGroupDetailActivity(mContext, groupHashId);
                UserBehavior.doPtClickAction("orderList_grouponPay", classInfo, String.valueOf(groupCount), String.valueOf(groupPrice), String.valueOf(currentPrice));
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same isGroupShow test as the header, so rows showing the group header
                // open the group detail. All other rows open OrderDetailActivity with the serial
                // number, group hash id and order type as extras.
                if(isGroupShow(orderType, orderStatus)){
                    IntentUtils.startGroupDetailActivity(mContext, groupHashId);
                } else {
                    Intent intent = new Intent(mContext, OrderDetailActivity.class);
                    intent.putExtra("SERIAL_NUM", serialId);
                    intent.putExtra("GROUP_INFO_HASH_ID", groupHashId);
                    intent.putExtra("ORDER_TYPE", orderType);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void bindViewData(ItemViewHolder holder, OrderItem data) {
        holder.mOrderTime.setText("报名时间:  " + data.orderTime);
        ImageDisplayUtil.displayUrlImage(holder.mOrderBookImage, data.imageUrl);
        holder.mOrderClassname.setText(data.name);
        // String.valueOf on a float always prints a decimal part, so a price of 99 appears as
        // "99.0".
        holder.mOrderPriceValue.setText(String.valueOf(data.currentPrice));
        holder.mOrderOpenTime.setText(data.classInfo);
        int status = data.orderStatus;
        // Maps each known OrderStatus to its label and colour. An unknown status hides the label
        // with INVISIBLE, so it keeps its space in the layout.
        if(status == OrderStatus.UNPAID.getValue()){
            holder.mOrderStatus.setVisibility(View.VISIBLE);
            holder.mOrderStatus.setText("待付款");
            holder.mOrderStatus.setTextColor(Color.parseColor("#FF852E"));
        } else if(status == OrderStatus.PAID.getValue()){
            holder.mOrderStatus.setVisibility(View.VISIBLE);
            holder.mOrderStatus.setText("报名成功");
            holder.mOrderStatus.setTextColor(Color.parseColor("#55B6BE"));
        } else if(status == OrderStatus.PAYING.getValue()){
            holder.mOrderStatus.setVisibility(View.VISIBLE);
            holder.mOrderStatus.setText("支付中");
            holder.mOrderStatus.setTextColor(Color.parseColor("#FF852E"));
        } else if(status == OrderStatus.CANCELLED.getValue()){
            holder.mOrderStatus.setVisibility(View.VISIBLE);
            holder.mOrderStatus.setText("已关闭");
            holder.mOrderStatus.setTextColor(Color.parseColor("#A9A9A9"));
        } else if(status == OrderStatus.FAILED.getValue()){
            holder.mOrderStatus.setVisibility(View.VISIBLE);
            holder.mOrderStatus.setText("支付失败");
            holder.mOrderStatus.setTextColor(Color.parseColor("#A9A9A9"));
        } else {
            holder.mOrderStatus.setVisibility(View.INVISIBLE);
        }

        int orderType = data.orderType;
        int orderStatus = data.orderStatus;

        // Group-only views, the cancel button and the countdown are reset before the branch, so a
        // recycled holder does not carry over another order's buttons or its running timer.
        holder.mOrderQuitButton.setVisibility(View.VISIBLE);
        holder.mOrderInviteButton.setVisibility(View.GONE);
        holder.mOrderPayButton.setVisibility(View.GONE);
        holder.mUcOrderListGroupCutdown.cancelDownTimer();
        holder.mUcOrderListGroupCutdown.setDownTime(0);

        // Exactly one of the two headers is made visible on each bind, so a recycled row never
        // shows both.
        if(isGroupShow(orderType, orderStatus)){
            holder.mCommonTitle.setVisibility(View.GONE);
            holder.mGroupTitle.setVisibility(View.VISIBLE);
            bindGroupData(holder, data);
        } else {
            holder.mCommonTitle.setVisibility(View.VISIBLE);
            holder.mGroupTitle.setVisibility(View.GONE);
        }

    }

    /**
     * True only for group-buy orders that are not yet paid. For example, type 4 with status PAID
     * returns false and the row shows the common layout, while type 4 with status UNPAID shows the
     * group header.
     */
    public boolean isGroupShow(int orderType, int orderStatus){
        return orderType == GROUP_ORDER && orderStatus != OrderStatus.PAID.getValue();
    }

    private void bindGroupData(ItemViewHolder holder, OrderItem data) {
        // buttonType 1 means the group is still forming: a running countdown, a label filled with
        // remainCount, and invite in place of cancel. Type 2 shows the pay label, with pay in
        // place of cancel. Type 3 shows the group status and the join time. Any other value sets
        // none of the group views.
        int type = data.buttonType;
        if(type == 1){
            holder.mOrderGroupStatus.setVisibility(View.GONE);
            holder.mUcOrderListGroupCutdown.setVisibility(View.VISIBLE);
            holder.mOrderListGroupLabel.setTextColor(mContext.getResources().getColor(R.color.hlhk_multi_pay));
            holder.mOrderListGroupLabel.setText(String.format(mContext.getString(R.string.order_list_group_in), data.remainCount));
            // The timer was cancelled and zeroed in bindViewData, so starting it here begins from
            // this item's corrected time only.
            holder.mUcOrderListGroupCutdown.setDownTime(fixedRemainedTime(data));
            holder.mUcOrderListGroupCutdown.startDownTimer();
            holder.mOrderInviteButton.setVisibility(View.VISIBLE);
            holder.mOrderQuitButton.setVisibility(View.GONE);
        } else if(type == 2){
            holder.mOrderGroupStatus.setVisibility(View.GONE);
            holder.mUcOrderListGroupCutdown.setVisibility(View.GONE);
            holder.mOrderListGroupLabel.setTextColor(mContext.getResources().getColor(R.color.hlhk_multi_pay));
            holder.mOrderListGroupLabel.setText(mContext.getString(R.string.order_list_group_pay));
            holder.mOrderPayButton.setVisibility(View.VISIBLE);
            holder.mOrderQuitButton.setVisibility(View.GONE);
        } else if(type == 3){
            holder.mOrderGroupStatus.setVisibility(View.VISIBLE);
            holder.mUcOrderListGroupCutdown.setVisibility(View.GONE);
            // joinTime is read as epoch milliseconds and formatted in the device's default time
            // zone.
            Date d = new Date(data.joinTime);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            holder.mOrderListGroupLabel.setTextColor(mContext.getResources().getColor(braralix.plugin.R.color.color_black_999999));
            holder.mOrderListGroupLabel.setText(String.format(mContext.getString(R.string.order_list_group_pre), sdf.format(d)));

        }
    }

    /**
     * remainTime was valid at the moment elapsedRealTime was recorded, so the time passed since
     * then is subtracted. For example, 600000 remaining, recorded at 1000000 and read at 1090000,
     * gives 510000. A negative result is clamped to 0. The monotonic clock makes the result immune
     * to wall-clock changes.
     */
    private long fixedRemainedTime(OrderItem data) {
        long currentElapsed = SystemClock.elapsedRealtime();
        long receivedElapsed = data.elapsedRealTime;
        long remainTime = data.remainTime - (currentElapsed - receivedElapsed);
        if(remainTime <= 0){
            remainTime = 0;
        }
        return remainTime;
    }

    /**
     * Caches the order row's child views, including both header containers and the group
     * countdown, once per inflated row.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mOrderTime;
        private TextView mOrderStatus;
        private SimpleDraweeView mOrderBookImage;
        private TextView mOrderClassname;
        private TextView mOrderOpenTime;
        private TextView mOrderPriceValue;
        private TextView mOrderQuitButton;
        private TextView mOrderInviteButton;
        private TextView mOrderPayButton;
        private CutDownTimeView mUcOrderListGroupCutdown;
        private TextView mOrderListGroupLabel;
        private TextView mOrderGroupStatus;
        private View mCommonTitle;
        private View mGroupTitle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mCommonTitle = itemView.findViewById(R.id.order_common_title);
            mGroupTitle = itemView.findViewById(R.id.order_group_title);
            mOrderTime = (TextView) itemView.findViewById(R.id.order_time);
            mOrderStatus = (TextView) itemView.findViewById(R.id.order_status);
            mOrderBookImage = (SimpleDraweeView) itemView.findViewById(R.id.order_book_image);
            mOrderClassname = (TextView) itemView.findViewById(R.id.order_classname);
            mOrderOpenTime = (TextView) itemView.findViewById(R.id.order_open_time);
            mOrderPriceValue = (TextView) itemView.findViewById(R.id.order_price_value);
            mOrderQuitButton = (TextView) itemView.findViewById(R.id.order_action_button);
            mOrderInviteButton = (TextView) itemView.findViewById(R.id.order_invite_button);
            mOrderPayButton = (TextView) itemView.findViewById(R.id.order_pay_button);
            mOrderListGroupLabel = (TextView) itemView.findViewById(R.id.order_list_group_label);
            mUcOrderListGroupCutdown = (CutDownTimeView) itemView.findViewById(R.id.uc_order_list_group_cutdown);
            mOrderGroupStatus = (TextView) itemView.findViewById(R.id.order_group_status);
        }
    }
}
