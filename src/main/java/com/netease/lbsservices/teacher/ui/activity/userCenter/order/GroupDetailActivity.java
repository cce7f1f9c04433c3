/*
 * Shows one group buy and lets the user act on it. Each onResume fetches the group detail by the
 * id from the intent, keeps the parsed bean in mDetail and binds it to the views. The button's
 * type decides both the status step shown and what onClick does: open the share dialog, or start
 * the pay route. A contact picked from the in-app share comes back through onActivityResult, which
 * opens an IM session carrying the course. onDestroy stops the countdown and unregisters the
 * WeChat API that onCreate registered.
 */
package com.netease.lbsservices.teacher.ui.activity.userCenter.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.common.widget.CutDownTimeView;
import com.netease.lbsservices.teacher.common.widget.GroupStatusView;
import com.netease.lbsservices.teacher.helper.manager.SharedHelper;
import com.netease.lbsservices.teacher.helper.present.entity.order.group.GroupDetailBean;
import com.netease.lbsservices.teacher.helper.present.entity.order.group.GrouponActivity;
import com.netease.lbsservices.teacher.helper.present.entity.order.group.JoinPersonList;
import com.netease.lbsservices.teacher.helper.present.entity.order.group.ScheduleInfo;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;
import com.netease.lbsservices.teacher.ui.activity.detail.DetailParser;
import com.netease.lbsservices.teacher.ui.adapter.GroupMemberAdapter;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailButtonType;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.GroupMember;
import com.netease.nim.uikit.business.session.viewholder.attachment.CustomMessageType;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import im.plugin.contact.activity.ContactListActivity;

/**
 * A group buy (extra grouponInfoHashId): the course, the three steps, the places and time left,
 * the members, and the user's next step: invite friends, pay, or nothing once paid.
 */
public class GroupDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private String mGrouponInfoHashId;
    /**
     * Null until the first good response; onClick and onActivityResult do nothing while it is
     * null, and a later failed reload keeps the previous bean.
     */
    private GroupDetailBean mDetail;
    /**
     * Created and registered in onCreate, handed to the share dialog, unregistered in onDestroy.
     */
    private IWXAPI api;
    private GroupStatusView mStatusView;
    private CutDownTimeView mCutDown;
    private TextView mLeft;
    private TextView mAction;
    private ListView mMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_detail_activity);
        mGrouponInfoHashId = getIntent().getStringExtra("grouponInfoHashId");
        mStatusView = (GroupStatusView) findViewById(R.id.group_detail_status);
        mCutDown = (CutDownTimeView) findViewById(R.id.group_detail_cutdown);
        mLeft = (TextView) findViewById(R.id.group_detail_left);
        mAction = (TextView) findViewById(R.id.group_detail_action);
        mMembers = (ListView) findViewById(R.id.group_detail_members);
        findViewById(R.id.group_detail_back).setOnClickListener(this);
        mAction.setOnClickListener(this);
        // The third argument asks the WeChat SDK to check the app's signature.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the group changes while the user is away (members join, an order is paid)
        HttpClientHelper.requestGroupOrderDetail(mGrouponInfoHashId, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                // An empty body is treated like a parse that yields nothing.
                GroupDetailBean bean = TextUtils.isEmpty(response) ? null : JSON.parseObject(response, GroupDetailBean.class);
                // Binding reads both scheduleInfo and grouponActivity without null checks, so a
                // response missing either one is refused here.
                if (bean == null || bean.data == null || bean.data.grouponActivity == null || bean.data.scheduleInfo == null) {
                    // The server's message is shown when there is one; otherwise a fixed
                    // load-failure text is shown.
                    Toast.makeText(GroupDetailActivity.this, bean == null || TextUtils.isEmpty(bean.message) ? "拼课信息获取失败" : bean.message, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The bean is stored before binding so that clicks act on the same data the views
                // show.
                mDetail = bean;
                bindData(bean.data.scheduleInfo, bean.data.grouponActivity);
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable error, String response) {
                Toast.makeText(GroupDetailActivity.this, "拼课信息获取失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills every view from the schedule and the group. It may run many times, once per resume, so
     * each widget state it sets is set again in full.
     */
    private void bindData(ScheduleInfo schedule, GrouponActivity groupon) {
        // "#.##" keeps at most two decimals and drops trailing zeros, e.g. 100.0 gives "100" and
        // 99.5 gives "99.5".
        DecimalFormat format = new DecimalFormat("#.##");
        ImageDisplayUtil.displayUrlImage((SimpleDraweeView) findViewById(R.id.group_detail_image), schedule.imageUrl);
        ((TextView) findViewById(R.id.group_detail_name)).setText(schedule.courseName + " " + schedule.name);
        ((TextView) findViewById(R.id.group_detail_time)).setText(schedule.timeRange);
        ((TextView) findViewById(R.id.group_detail_price)).setText(schedule.grouponCount + "人拼课价 ¥"
                + format.format(schedule.grouponPrice) + "  单独购买 ¥" + format.format(schedule.currentPrice));
        // One string is used when more than one place is left and the other for one or none;
        // remainCount fills the format.
        mLeft.setText(String.format(getString(groupon.remainCount > 1 ? R.string.detail_group_left1 : R.string.detail_group_left2), groupon.remainCount));
        // The timer from an earlier bind is cancelled before the new remaining time is set, so two
        // timers never run on the view.
        mCutDown.cancelDownTimer();
        mCutDown.setDownTime(groupon.remainTime);
        mCutDown.startDownTimer();
        List<GroupMember> members = new ArrayList<>();
        // A null member list leaves an empty adapter rather than keeping the old one.
        if (groupon.joinPersonList != null) {
            for (JoinPersonList person : groupon.joinPersonList) {
                GroupMember member = new GroupMember();
                member.avatarUrl = person.avatarUrl;
                member.joinTime = person.joinTime;
                member.joinType = person.joinType;
                member.userName = person.userName;
                members.add(member);
            }
        }
        mMembers.setAdapter(new GroupMemberAdapter(members));
        // Visibility and enabled state are reset because an earlier bind may have hidden or
        // disabled the button.
        mAction.setVisibility(View.VISIBLE);
        mAction.setEnabled(true);
        // The button type picks the status step and the button label; onClick branches on the same
        // values.
        if (groupon.buttonType == DetailButtonType.INVITE.getValue()) {
            mStatusView.forceRefreshView(GroupStatusView.STATUS_1);
            mAction.setText("邀请好友拼课");
        } else if (groupon.buttonType == DetailButtonType.GOPay.getValue()) {
            mStatusView.forceRefreshView(GroupStatusView.STATUS_2);
            mAction.setText("拼课成功，去支付");
        } else if (groupon.buttonType == DetailButtonType.Applied.getValue()) {
            mStatusView.forceRefreshView(GroupStatusView.STATUS_3);
            mAction.setText("已报名");
            mAction.setEnabled(false);
        } else {
            mStatusView.forceRefreshView(GroupStatusView.STATUS_0);
            mAction.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.group_detail_back) {
            finish();
        } else if (v.getId() == R.id.group_detail_action && mDetail != null) {
            ScheduleInfo schedule = mDetail.data.scheduleInfo;
            GrouponActivity groupon = mDetail.data.grouponActivity;
            if (groupon.buttonType == DetailButtonType.INVITE.getValue()) {
                // The places-left text already on screen goes into the share dialog as its
                // description line.
                SharedHelper.getInstance().doGroupShareDialog("邀请好友拼课", mLeft.getText().toString(), api, this,
                        groupon.shareTitle, groupon.shareDesc, schedule.scheduleHashId, groupon.grouponInfoHashId);
            } else if (groupon.buttonType == DetailButtonType.GOPay.getValue()) {
                // Pays the group price, formatted like the label, for the schedule; the last two
                // fields of the pay data are left null.
                IntentUtils.startPayRouteActivity(this, DetailParser.buildData(schedule.courseName + " " + schedule.name,
                        schedule.timeRange, schedule.imageUrl, new DecimalFormat("#.##").format(schedule.grouponPrice),
                        schedule.scheduleHashId, null, null));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the contact picker of the in-app share: the group's course goes to a friend or a team
        if (requestCode == 1 && data != null && mDetail != null) {
            ScheduleInfo schedule = mDetail.data.scheduleInfo;
            String contactId = data.getStringExtra(ContactListActivity.EXTRA_CONTACT_ID);
            // The type defaults to 0 when the extra is missing, and then neither branch runs.
            int shareType = data.getIntExtra(ContactListActivity.EXTRA_CONTACT_TYPE, 0);
            String title = schedule.courseName + " " + schedule.name;
            String price = new DecimalFormat("#.##").format(schedule.grouponPrice);
            // Type 1 shares into a one-to-one session and type 2 into a team session, each with
            // the same course card.
            if (shareType == 1) {
                NimUIKitImpl.startP2PSessionWithShare(this, contactId, schedule.scheduleHashId, title, price, schedule.imageUrl, CustomMessageType.COURSE);
            } else if (shareType == 2) {
                NimUIKitImpl.startTeamSessionWithShare(this, contactId, schedule.scheduleHashId, title, price, schedule.imageUrl, CustomMessageType.COURSE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the countdown here keeps it from ticking after the screen is gone.
        mCutDown.cancelDownTimer();
        api.unregisterApp();
        super.onDestroy();
    }
}
