// SKELETON(#8): compile-only; issue #8 writes the real class.
package com.netease.lbsservices.teacher.ui.activity.detail;

public class DetailParser {
    public static String buildData(String title, String subDescription, String picUrl, String price, String scheduleId, String firstLesson, String teacherAccid) {
        return null;
    }
}
