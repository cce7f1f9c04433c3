package com.netease.lbsservices.teacher.ui.peresent;

import android.app.Activity;

import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.filter.CourseFilterBean;
import com.netease.lbsservices.teacher.helper.present.entity.filter.FilterBean;
import com.netease.lbsservices.teacher.helper.present.entity.filter.FilterForm;
import com.netease.lbsservices.teacher.helper.present.entity.filtercount.FilterCountBean;
import com.netease.lbsservices.teacher.helper.util.SharedPreferenceUtil;
import com.netease.lbsservices.teacher.ui.IView.IFilterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.server.StandInHost;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FilterPresentTest {

    @Test
    public void filtersApplyGradeSubjectTagsAndDistance() throws Exception {
        StandInHost.server();
        SharedPreferenceUtil.init(RuntimeEnvironment.getApplication());
        RunTimeDataManager.getInstance().saveGradeOption("三年级", 3);
        final List<Object> answers = new ArrayList<>();
        FilterPresent present = new FilterPresent(Robolectric.buildActivity(Activity.class).get(), new IFilterView() {
            @Override
            public void onError() {
                answers.add("error");
            }

            @Override
            public void onTagsChange(FilterBean bean) {
                answers.add(bean);
            }

            @Override
            public void onClassSumChange(FilterCountBean bean) {
                answers.add(bean.data);
            }
        });

        present.requestFilterTags(1);
        StandInHost.await(() -> answers.size() == 1);
        FilterBean tags = (FilterBean) answers.get(0);
        assertEquals(2, tags.data.size());
        assertEquals("教材版本", tags.data.get(0).tagName);
        assertEquals(101, tags.data.get(0).subLabel.get(0).subId);

        FilterForm form = new FilterForm();
        form.tagId = 1;
        form.subId = 101;
        CourseFilterBean byTag = new CourseFilterBean();
        byTag.studentFilterForms = Collections.singletonList(form);
        double[][] where = {{121.437, 31.188}, {121.437, 31.188}, {121.437, 31.188}, {116.397, 39.909}};
        int[] subject = {1, 1, 3, 3};
        CourseFilterBean[] filter = {null, byTag, null, null};
        for (int i = 0; i < 4; i++) {
            present.requestCourseCount(subject[i], where[i][0], where[i][1], filter[i]);
            final int n = i + 2;
            StandInHost.await(() -> answers.size() == n);
        }
        // math for grade 3: the offline and the online course; with the tag, only the first;
        // Chinese near Shanghai: the Shanghai course, not the one in Hangzhou; none near Beijing
        assertEquals(Arrays.<Object>asList(2, 1, 1, 0), answers.subList(1, 5));
    }

}
