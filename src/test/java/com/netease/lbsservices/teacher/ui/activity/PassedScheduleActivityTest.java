package com.netease.lbsservices.teacher.ui.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.widget.player.PlayerHelper;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.UserInfoLocalData;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.activity.tabActivity.MainTabActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubs.server.StandInHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PassedScheduleActivityTest {

    @Before
    public void signIn() throws Exception {
        StandInHost.server();
        StandInHost.signIn(new JSONObject().put("phone", "13800000001"));
        // Marks the app as logged in with an empty user record, alongside the server-side sign-in
        // above.
        RunTimeDataManager.getInstance().saveLoginStatus(true, new UserInfoLocalData());
    }

    @After
    public void signOut() {
        RunTimeDataManager.getInstance().saveLoginStatus(false, null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The student's courses that began; a course opens its past classes, with the student's rating and the replay, which plays. */
    @Test
    public void pastCourseOpensItsPastClasses() throws Exception {
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra(IntentUtils.INDEX, IntentUtils.NB_SCHEDULE);
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, tab).setup().get();
        // The sub-title link of the schedule tab opens the past-schedule screen.
        tabs.findViewById(R.id.schedule_title_sub).performClick();
        PassedScheduleActivity activity = Robolectric.buildActivity(PassedScheduleActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.schedule_recycle);
        // Two rows are expected: the first carries the audit tag, and the second is the course
        // checked below, which lacks it.
        StandInHost.await(() -> list.getChildCount() == 2);
        View course = list.getChildAt(1);
        assertEquals("三年级数学同步同步直播课", text(course, R.id.schedule_classname));
        assertEquals("最新课时：第一课 乘法", text(course, R.id.schedule_near_teachclass_name));
        assertEquals(View.GONE, course.findViewById(R.id.schedule_audit_tag).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.schedule_audit_tag).getVisibility());

        // A tap on the course starts the past-classes screen; its intent is captured here rather
        // than launched.
        course.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PassedTeachClassActivity.class.getName(), next.getComponent().getClassName());

        PassedTeachClassActivity classes = Robolectric.buildActivity(PassedTeachClassActivity.class, next).setup().get();
        RecyclerView lessons = classes.findViewById(R.id.schedule_recycle);
        // The first row is the course header and the second is the lesson carrying the student's
        // rating.
        StandInHost.await(() -> lessons.getChildCount() == 2);
        assertEquals("三年级数学同步同步直播课", text(lessons.getChildAt(0), R.id.schedule_classname));
        View lesson = lessons.getChildAt(1);
        assertEquals("非常满意", text(lesson, R.id.schedule_comment_simple));
        assertEquals("老师讲得很清楚", text(lesson, R.id.schedule_comment_detail));
        ViewGroup stars = lesson.findViewById(R.id.schedule_comment_rating);
        // Every star is checked, not only the first, so each one must use the colour 0xFFFFB400.
        for (int i = 0; i < stars.getChildCount(); i++) {
            assertEquals(0xFFFFB400, ((TextView) stars.getChildAt(i)).getCurrentTextColor());
        }

        lesson.findViewById(R.id.schedule_play_back).performClick();
        Intent replay = shadowOf(classes).getNextStartedActivity();
        // The replay link carries the video address as a query parameter and the course's hash id
        // as an extra.
        assertEquals("haokeapp://videoplayer?videoPath=http://v1.vod.media.example/replay/c-math3-on-1.mp4", replay.getDataString());
        assertEquals("s-math3-on", replay.getStringExtra("EXTRA_SCHEDULE_HASHID"));
        // the replay that the stand-in handed out plays (on mobile data, once the user goes on)
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, replay).setup();
        player.get().findViewById(R.id.continue_btn).performClick();
        // One second of main-looper time lets the player load and start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(PlayerHelper.isPlaying());
        // Taking the player through destroy releases it before the next test.
        player.pause().stop().destroy();
    }
}
