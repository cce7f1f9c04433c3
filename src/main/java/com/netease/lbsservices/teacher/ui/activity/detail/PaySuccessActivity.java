/*
 * Shows a paid course from the JSON passed as extra "data", then asks PaySuccessPresent for the
 * audit detail of its schedule. The presenter answers through onDatasChange or onError, which fill
 * the timetable line and decide whether the enter button shows. The teacher's accid decides
 * whether the ask button shows. Clicks open an instant-message chat with the teacher, open the
 * live chat room of the class that is on, or go back.
 */
package com.netease.lbsservices.teacher.ui.activity.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.helper.chatRoom.ChatRoomHelper;
import com.netease.lbsservices.teacher.ui.IView.IPaySuccessView;
import com.netease.lbsservices.teacher.ui.activity.BaseFragmentActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditDetailData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditResult;
import com.netease.lbsservices.teacher.ui.peresent.PaySuccessPresent;
import com.netease.nim.uikit.api.NimUIKit;

/**
 * The course is the user's (extra "data", see DetailParser): the course, its first lesson and,
 * from the apply status, the class to come; a class on now can be entered, and the teacher asked.
 */
public class PaySuccessActivity extends BaseFragmentActivity implements IPaySuccessView, View.OnClickListener {

    /**
     * Kept from the extra for the enter click, where it becomes the chat room's title.
     */
    private String mTitle;
    /**
     * Kept for the ask click, which opens a chat with this account.
     */
    private String mTeacherAccid;
    /**
     * Filled by onDatasChange and read by the enter click; it stays null until a reply with data
     * arrives.
     */
    private AuditResult mAudit;
    private TextView mTimetable;
    private View mEnter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_pay_success_activity);
        String extra = getIntent().getStringExtra("data");
        // An absent or empty extra becomes an empty object, so every getString below yields null
        // and the screen shows blank texts instead of failing to parse.
        JSONObject data = TextUtils.isEmpty(extra) ? new JSONObject() : JSON.parseObject(extra);
        mTitle = data.getString(DetailParser.TITLE);
        mTeacherAccid = data.getString(DetailParser.TEACHER_ACCID);
        ((TextView) findViewById(R.id.pay_success_title)).setText(mTitle);
        ((TextView) findViewById(R.id.pay_success_desc)).setText(data.getString(DetailParser.SUB_DESCRIPTION));
        ((TextView) findViewById(R.id.pay_success_lesson)).setText(data.getString(DetailParser.FIRST_LESSON));
        mTimetable = (TextView) findViewById(R.id.pay_success_timetable);
        mEnter = findViewById(R.id.pay_success_enter);
        View ask = findViewById(R.id.pay_success_ask);
        // Without a teacher account there is no one to ask, so the button is removed and the ask
        // click only happens when an account is present.
        ask.setVisibility(TextUtils.isEmpty(mTeacherAccid) ? View.GONE : View.VISIBLE);
        ask.setOnClickListener(this);
        mEnter.setOnClickListener(this);
        findViewById(R.id.pay_success_back).setOnClickListener(this);
        new PaySuccessPresent(this, this).requestAuditDetail(data.getString(DetailParser.SCHEDULE_ID));
    }

    @Override
    public void onError() {
        mTimetable.setText("课程安排获取失败");
    }

    @Override
    public void onDatasChange(AuditDetailData data) {
        mAudit = data.data;
        // A reply without data is handled like a failed request and shows the failure text in the
        // timetable line.
        if (mAudit == null) {
            onError();
            return;
        }
        mTimetable.setText(mAudit.timetableMessage);
        // a class that is on now can be entered
        boolean live = !TextUtils.isEmpty(mAudit.currentOnlineOpen) && !TextUtils.isEmpty(mAudit.chartRoomId);
        // Example: currentOnlineOpen is set but chartRoomId is empty, so the button is hidden
        // because startChatRoom would have no room id to use.
        mEnter.setVisibility(live ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pay_success_back) {
            finish();
        } else if (v.getId() == R.id.pay_success_ask) {
            NimUIKit.startP2PSession(this, mTeacherAccid);
        } else if (v.getId() == R.id.pay_success_enter) {
            // Opens the live class with the audit's stream address, class type and lesson
            // position; the empty string and false are passed to ChatRoomHelper.startChatRoom as
            // given.
            ChatRoomHelper.startChatRoom(this, mAudit.currentOnlineOpen, mAudit.pullUrl, "", mTitle, false,
                    mAudit.getClassType(), mAudit.chartRoomId, mAudit.currentLessonIndex, mAudit.totalLessonCount);
        }
    }
}
