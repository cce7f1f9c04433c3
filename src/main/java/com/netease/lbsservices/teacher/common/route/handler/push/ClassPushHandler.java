/*
 * Handles a live-class push. It clears the activity stack, reads the class fields from the payload
 * and picks a room type. It then asks the server for the class status and, when that request
 * succeeds, loads course recommendations and opens ChatRoomActivity. The HTTP call and the
 * recommendation call are both asynchronous, so the room opens only after both have answered.
 */
package com.netease.lbsservices.teacher.common.route.handler.push;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.data.persistence.SettingManager;
import com.netease.lbsservices.teacher.data.runntime.CourseRecommendManager;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.StatusBean;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.DataUtil;
import com.netease.lbsservices.teacher.helper.util.DetailPageUtil;
import com.netease.nim.uikit.business.session.module.recommend.CourseRecommend;

import java.util.List;
import java.util.Map;

import braralix.plugin.education.activity.ChatRoomActivity;

import user.common.delivery.EnterCallBack;
import user.common.hubble.UserBehavior;
import user.common.stack.ActivityStackManager;

/**
 * 推送直播
 */

public class ClassPushHandler extends BasePushHandler {

    /**
     * Keys for the live-class push payload. Its values come from JSON, so they are read through
     * JSONObject's typed getters (a number may be an Integer or a Long, a key may be missing).
     */
    private static final String KEY_IS_VISTOR = "visitor";
    private static final String KEY_CLASS_TYPE = "classType";
    private static final String KEY_COURSE_NAME = "courseName";
    private static final String KEY_SCHEDULE = "scheduleName";
    private static final String KEY_PULL_URL = "rtmpPullUrl";
    private static final String KEY_LESSON_INDEX = "lessonIndex";
    private static final String KEY_TOTAL_CLASS = "totalClass";
    private static final String KEY_START_AT = "startAt";
    private static final String KEY_HASH_ID = "teachClassHashId";
    private static final String KEY_ROOM_ID = "chartRoomId";

    public ClassPushHandler(Map<String, Object> push) {
        this.push = push;
    }

    @Override
    public void handleRouteMessage(final Context context) {
        // 完成所有Activity
        ActivityStackManager.getInstance().finishAllActivity("key_push");
        // 进入聊天室
        enterChatRoom(context);
    }

    private void enterChatRoom(final Context context) {
        // fastjson's getBooleanValue and getIntValue return false and 0 for missing keys, so a
        // payload without "visitor" or "classType" falls into the type 0 branch below.
        final JSONObject data = new JSONObject(push);
        final boolean isLook = data.getBooleanValue(KEY_IS_VISTOR);//是否是试听，true是，false否
        final int classType = data.getIntValue(KEY_CLASS_TYPE);
        // These values are read by a direct cast, so they must be Strings or absent. A non-String
        // value would throw ClassCastException.
        final String courseText = DataUtil.textChange((String) push.get(KEY_COURSE_NAME)) + DataUtil.textChange((String) push.get(KEY_SCHEDULE));
        final String rtmp = ((String) push.get(KEY_PULL_URL));

        // lessonIndex is zero-based, and totalClass is appended as it stands. For example,
        // lessonIndex 0 and totalClass 12 give "第1课次 · 共12课次".
        final String departText = "第" + (data.getIntValue(KEY_LESSON_INDEX) + 1) + "课次 · 共" + push.get(KEY_TOTAL_CLASS) + "课次";
        final String startTimeText = DetailPageUtil.getStartTimeClock(data.getString(KEY_START_AT));
        final String teachClassHashId = (String) push.get(KEY_HASH_ID);//直播hashId
        // This chat room id is later passed as both room arguments of ChatRoomActivity.start.
        final String teacherHashId = (String) push.get(KEY_ROOM_ID);//聊天室id

        // Visitor status wins over classType. For example, visitor false with classType 1 gives
        // type 2, while visitor true gives 1 whatever the classType.
        int tType;
        if (isLook) {
            tType = 1;
        } else if (classType == 1) {
            tType = 2;
        } else {
            tType = 0;
        }
        final int type = tType;

        // Only type 2 needs the pull URL. Types 0 and 1 go on to the status request even without
        // it.
        if (type == 2 && TextUtils.isEmpty(rtmp)) {
            Toast.makeText(context, "视频地址获取失败", Toast.LENGTH_SHORT).show();
        } else {
            HttpClientHelper.requestClassStatus(teachClassHashId, new TextResponseCallback() {
                @Override
                public void onSuccess(String url, int statusCode, String response) {
                    try {
                        // The class counts as started when the response is empty or has no data.
                        // Only status 2 means started, and any other status sets false.
                        boolean isStart = true;
                        if (!TextUtils.isEmpty(response)) {
                            StatusBean statusBean = JSONObject.parseObject(response, StatusBean.class);
                            if (statusBean != null && statusBean.data != null) {
                                if (statusBean.data.status == 2) {
                                    isStart = true;
                                } else {
                                    isStart = false;
                                }
                            }
                        }
                        // This JSON is handed to ChatRoomActivity as a string under these param_
                        // keys.
                        final JSONObject extra = new JSONObject();
                        extra.put("param_rtmp", rtmp);
                        extra.put("param_desc", departText);
                        extra.put("param_time", startTimeText);
                        extra.put("param_title", courseText);
                        extra.put("param_start", isStart);
                        extra.put("param_hashId", teachClassHashId);
                        EnterCallBack enterCallBack = null;
                        // Visitors (type 1) get no callback, so only non-visitors report "attend"
                        // and "leave" to the server.
                        if (type != 1) {
                            enterCallBack = new EnterCallBack() {
                                @Override
                                public void onEnterRoom() {
                                    HttpClientHelper.uploadServerAnalysis("attend", teachClassHashId);
                                }

                                @Override
                                public void onExitRoom() {
                                    HttpClientHelper.uploadServerAnalysis("leave", teachClassHashId);
                                }
                            };
                        }

                        enterExtraRoom(context, teacherHashId, type, extra, enterCallBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String url, int statusCode, Throwable error, String content) {
                    // When the status request fails, only the toast is shown and no room is
                    // entered.
                    Toast.makeText(context, "直播状态获取失败", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Sets the recommendation flag and stores the room id before fetching recommendations. The
     * activity starts only in onCourse, and onTeacher does nothing.
     */
    private void enterExtraRoom(Context context, String teacherHashId, int type, JSONObject extra, EnterCallBack enterCallBack) {
        SettingManager.getInstance().setNeedShowHomeRecommend(true);
        SettingManager.getInstance().setNearClassId(teacherHashId);

        RunTimeDataManager.getInstance().getCourseRecommends(teacherHashId, null, new CourseRecommendManager.OnCourseRecommendListener() {
            @Override
            public void onCourse(List<CourseRecommend> data) {
                ChatRoomActivity.start(context, teacherHashId, teacherHashId, type, extra.toString(), data, enterCallBack);
                // The click is logged after the room activity has been started.
                UserBehavior.doClickAction("schedule_live", null);
            }

            @Override
            public void onTeacher(String data) {
            }
        });

    }

}
