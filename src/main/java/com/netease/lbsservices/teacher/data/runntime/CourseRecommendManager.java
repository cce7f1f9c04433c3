/*
 * Fetches course recommendations for a class or a group and caches them in memory per ID, along
 * with the teacher name for classes. On a cache miss, getCourseRecommends stores an empty list
 * under the ID and hands that same list to the request callback. The callback fills it on success,
 * so the map entry becomes the cache without a second put. Results reach callers only through the
 * listener, possibly asynchronously, and onCourse may receive null.
 */
package com.netease.lbsservices.teacher.data.runntime;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.nim.uikit.business.session.module.recommend.CourseRecommend;
import com.netease.nim.uikit.business.session.module.recommend.CourseRecommendBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseRecommendManager {

    /**
     * An entry counts as cached only when it is non-empty; an empty one means a request is pending
     * or failed, and the next call requests again.
     */
    private Map<String, List<CourseRecommend>> mClassCourseRecommends = new HashMap<String, List<CourseRecommend>>();
    private Map<String, String> teacherNames = new HashMap<String, String>();
    private Map<String, List<CourseRecommend>> mGroupCourseRecommends = new HashMap<String, List<CourseRecommend>>();

    public static interface OnCourseRecommendListener {
        void onCourse(List<CourseRecommend> result);

        void onTeacher(String name);
    }

    private enum Type {
        CLASS,
        GROUP
    }

    /**
     * A non-null classId wins over groupId; with both null the listener gets onCourse(null) at
     * once. Cache hits for a group call only onCourse, while class hits also call onTeacher with
     * the stored name.
     */
    public void getCourseRecommends(String classId, String groupId, final OnCourseRecommendListener listener) {
        if (classId != null) {
            if (mClassCourseRecommends.get(classId) != null && !mClassCourseRecommends.get(classId).isEmpty()) {
                listener.onCourse(mClassCourseRecommends.get(classId));
                listener.onTeacher(teacherNames.get(classId));
            } else {
                List<CourseRecommend> courseRecommends = new ArrayList<CourseRecommend>();
                mClassCourseRecommends.put(classId, courseRecommends);
                requestCourseRecommends(Type.CLASS, classId, courseRecommends, listener);
            }
        } else if (groupId != null) {
            if (mGroupCourseRecommends.get(groupId) != null && !mGroupCourseRecommends.get(groupId).isEmpty()) {
                listener.onCourse(mGroupCourseRecommends.get(groupId));
            } else {
                List<CourseRecommend> courseRecommends = new ArrayList<CourseRecommend>();
                mGroupCourseRecommends.put(groupId, courseRecommends);
                requestCourseRecommends(Type.GROUP, groupId, courseRecommends, listener);
            }
        } else {
            listener.onCourse(null);
        }
    }

    private void requestCourseRecommends(final Type type,
                                         final String typeId,
                                         final List<CourseRecommend> courseRecommends,
                                         final OnCourseRecommendListener listener) {
        // The enum ordinal is the request's type value, CLASS sending 0 and GROUP 1, so reordering
        // Type changes what the server receives.
        HttpClientHelper.requestCourseRecommend(type.ordinal(), typeId, new TextResponseCallback() {
            @Override
            public void onSuccess(String uri, int statusCode, String content) {
                if (!TextUtils.isEmpty(content)) {
                    // Clearing first keeps the shared cached list from accumulating duplicate
                    // entries.
                    courseRecommends.clear();
                    CourseRecommendBean courseRecommend = JSON.parseObject(content, CourseRecommendBean.class);
                    courseRecommends.addAll(courseRecommend.data.classInfos);

                    if (type == Type.CLASS) {
                        teacherNames.put(typeId, courseRecommend.data.teacherName);
                    }

                    listener.onCourse(courseRecommends);
                    // Unlike a group cache hit, a fresh group result also reports the teacher
                    // name.
                    listener.onTeacher(courseRecommend.data.teacherName);
                } else {
                    listener.onCourse(null);
                }
            }

            @Override
            public void onFailure(String uri, int statusCode, Throwable error, String content) {
                listener.onCourse(null);
            }
        });
    }
}
