package com.netease.lbsservices.teacher.ui.activity.detail;

import com.alibaba.fastjson.JSONObject;

/**
 * The course the detail screen hands to the pay screens (PayRouteActivity, PaySuccessActivity) in
 * their extra "data": a JSON object under the keys below.
 */
public class DetailParser {
    public static final String TITLE = "title";
    public static final String SUB_DESCRIPTION = "subDescription";
    public static final String PIC_URL = "picUrl";
    public static final String PRICE = "price";
    public static final String SCHEDULE_ID = "scheduleId";
    public static final String FIRST_LESSON = "firstLesson";
    public static final String TEACHER_ACCID = "teacherAccid";

    /**
     * Builds the "data" extra the pay screens read. A null argument leaves its key out of the
     * JSON, because fastjson skips null values by default, so readers get null back for it.
     */
    public static String buildData(String title, String subDescription, String picUrl, String price, String scheduleId, String firstLesson, String teacherAccid) {
        // true makes the object ordered, so keys are written in the order they are put below.
        JSONObject data = new JSONObject(true);
        data.put(TITLE, title);
        data.put(SUB_DESCRIPTION, subDescription);
        data.put(PIC_URL, picUrl);
        data.put(PRICE, price);
        data.put(SCHEDULE_ID, scheduleId);
        data.put(FIRST_LESSON, firstLesson);
        data.put(TEACHER_ACCID, teacherAccid);
        return data.toJSONString();
    }
}
