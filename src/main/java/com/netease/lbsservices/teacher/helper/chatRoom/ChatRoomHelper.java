/*
 * Opens a live class room. startChatRoom packs the lesson details into a JSON string, and
 * enterExtraRoom records the room in settings, loads course recommendations for it, and then
 * starts ChatRoomActivity with both. For rooms of any type other than 1, enter and exit events are
 * reported to the server under the lesson hashId.
 */
package com.netease.lbsservices.teacher.helper.chatRoom;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.data.persistence.SettingManager;
import com.netease.lbsservices.teacher.data.runntime.CourseRecommendManager;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.nim.uikit.business.session.module.recommend.CourseRecommend;

import java.util.List;

import braralix.plugin.education.activity.ChatRoomActivity;

import user.common.delivery.EnterCallBack;
import user.common.hubble.UserBehavior;

public class ChatRoomHelper {


    public static void startChatRoom(Context context, String hashId, String pullRTMP, String clock, String className, boolean isVistor, int type, String roomId, int index, int totalLesson) {
        // index is zero-based, so index 0 with totalLesson 12 produces lesson 1 of 12.
        String desc = "第" + (index + 1) + "课次 · 共" + totalLesson + "课次";
        // Type 2 needs a stream address; without one the user sees a toast and no room opens.
        if (type == 2 && TextUtils.isEmpty(pullRTMP)) {
            Toast.makeText(context, "视频地址获取失败", Toast.LENGTH_SHORT).show();
            return;
        }

        // Any exception while building the payload or starting entry is printed and swallowed, so
        // the caller gets no signal.
        try {
            JSONObject ext = new JSONObject();
            ext.put("param_rtmp", pullRTMP);
            ext.put("param_desc", desc);
            ext.put("param_time", clock);
            ext.put("param_title", className);
            ext.put("param_start", true);
            ext.put("param_hashId", hashId);
            EnterCallBack enterCallBack = null;
            if (type != 1) {
                enterCallBack = new EnterCallBack() {
                    @Override
                    public void onEnterRoom() {
                        HttpClientHelper.uploadServerAnalysis("attend", hashId);
                    }

                    @Override
                    public void onExitRoom() {
                        HttpClientHelper.uploadServerAnalysis("leave", hashId);
                    }
                };
            }


            enterExtraRoom(context, roomId, type, ext,enterCallBack);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void enterExtraRoom(final Context context, final String teamId, final int type, final JSONObject json, final EnterCallBack enterCallBack) {
        SettingManager.getInstance().setNeedShowHomeRecommend(true);
        // The room ID is stored as the nearby class ID. It is also passed as the class ID for
        // recommendations and as both ID arguments to the activity.
        SettingManager.getInstance().setNearClassId(teamId);

        RunTimeDataManager.getInstance().getCourseRecommends(teamId, null, new CourseRecommendManager.OnCourseRecommendListener() {
            @Override
            public void onCourse(List<CourseRecommend> result) {
                // The activity opens from this callback, so the room appears only once the
                // recommendation lookup answers; result may be null.
                ChatRoomActivity.start(context, teamId, teamId, type, json.toString(), result,enterCallBack);
                UserBehavior.doClickAction("schedule_live", null);
            }

            @Override
            public void onTeacher(String name) {

            }
        });

    }
}
