/*
 * Parses one page of schedule JSON with fastjson and checks the list rows ServerDataFormatUtils
 * builds from it. It covers the text of each field for a full entry and the fallbacks for an entry
 * with a null course name and an unparsable start time. It also checks the second format's lesson
 * counter and the empty list for a page without content.
 */
package com.netease.lbsservices.teacher.ui;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.ScheduleBean;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ScheduleItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerDataFormatUtilsTest {

    /**
     * Two entries: the first is complete; the second has a null course name, an unparsable start
     * time and the student's evaluation.
     */
    private static final String SCHEDULE_PAGE = "{\"status\":200,\"message\":\"ok\",\"data\":{\"number\":1,\"size\":10,"
            + "\"content\":[{\"courseName\":\"Math\",\"scheduleName\":\" Spring\",\"lessonName\":\"Fractions\","
            + "\"startAt\":\"2020-03-02 09:00:00\",\"duration\":45,\"lessonIndex\":2,\"totalClass\":12,\"online\":true,"
            + "\"currentTimestamp\":0,\"hashid\":\"h1\"},"
            + "{\"courseName\":null,\"scheduleName\":\"Art\",\"startAt\":\"bad\",\"lessonIndex\":0,\"totalClass\":4,"
            + "\"online\":false,\"myEvaluation\":{\"seq\":3,\"evaluation\":5,\"content\":\"good\"}}]}}";

    @Test
    public void scheduleJsonBecomesListRows() {
        ScheduleBean bean = JSON.parseObject(SCHEDULE_PAGE, ScheduleBean.class);

        List<ScheduleItemData> firstPage = ServerDataFormatUtils.createScheduleDatas(bean, 1);
        assertEquals(2, firstPage.size());
        ScheduleItemData math = firstPage.get(0);
        // The course name and the schedule name are joined as they stand, so the schedule name's
        // leading space becomes the separator.
        assertEquals("Math Spring", math.mClassName);
        assertEquals("03-02 (周一)", math.mTimeDate);
        // The end time is the start plus the duration in minutes: 09:00 plus 45 gives 09:45.
        assertEquals("09:00 - 09:45", math.mTimeClock);
        assertEquals("线上", math.mOnlineTxt);
        // The shown lesson number is lessonIndex plus one: index 2 shows as lesson 3 of totalClass
        // 12, and as 3/12 below.
        assertEquals("第3课次 · 共12课次", math.mKsRoomIn);
        assertEquals("3/12", math.mKsPercent);
        assertFalse(math.isClickable);

        ScheduleItemData art = firstPage.get(1);
        assertEquals("Art", art.mClassName);
        // A start time that cannot be parsed leaves the date empty instead of failing.
        assertEquals("", art.mTimeDate);
        assertEquals("线下", art.mOnlineTxt);
        assertEquals("good", art.commentContent);

        // With 2 as the second argument, the same entry's counter uses the other wording.
        assertEquals("第3课 · 共12课时", ServerDataFormatUtils.createScheduleDatas(bean, 2).get(0).mKsPercent);
        // A data object without content gives an empty list rather than an exception.
        assertTrue(ServerDataFormatUtils.createScheduleDatas(JSON.parseObject("{\"data\":{}}", ScheduleBean.class), 1).isEmpty());
    }
}
