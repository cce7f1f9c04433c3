package com.netease.lbsservices.teacher.common.route;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.common.route.service.RouteIntentService;
import com.netease.lbsservices.teacher.common.widget.player.PlayerHelper;
import com.netease.lbsservices.teacher.data.persistence.SettingManager;
import com.netease.lbsservices.teacher.ui.activity.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubs.push.PushCloud;
import stubs.server.StandInHost;
import user.common.stack.ActivityStackManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes and notification taps, delivered as the push services and the system deliver them. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /** The replay of the lesson c-math3-xh-1 (app-data.json). */
    private static final String REPLAY = "http://v1.vod.media.example/replay/c-math3-xh-1.mp4";

    @Before
    public void standIns() throws IOException {
        StandInHost.server();
    }

    /** The live-class push closes the open screens, asks the class's status and enters its room. */
    @Test
    public void aLiveClassPushEntersTheClass() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The sign-in comes first so that the class-status request carries a session.
        StandInHost.signIn(new org.json.JSONObject().put("phone", "13800000001"));
        // each test has a new application while statics stay: the stack follows the first one only
        app.unregisterActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        // Registering again on this test's application lets the open activity below join the
        // stack, so the push can close it.
        app.registerActivityLifecycleCallbacks(ActivityStackManager.getInstance());
        // A plain activity stands as the open screen that the push must finish.
        Activity open = Robolectric.buildActivity(Activity.class).setup().get();

        PushCloud.tapOnXiaomi(app, livePush("c-math3-xh-1"));
        // Runs the delivery the tap posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(open.isFinishing());
        // the room is entered once the status and the teacher's other courses are in (other tests
        // enter rooms too: this one's is awaited)
        StandInHost.await(() -> hasEvent("schedule_live")
                && "room-math3-xh".equals(SettingManager.getInstance().getNearClassId()));
    }

    /** A live-class push whose class status can't be had (no class id: 404) says so. */
    @Test
    public void aLiveClassPushWithoutItsStatusSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInHost.signIn(new org.json.JSONObject().put("phone", "13800000001"));
        // With an empty class id, the status request answers 404.
        PushCloud.tapOnXiaomi(app, livePush(""));
        // The wait polls until the latest toast shows the failure text, which only appears once
        // the status request has failed.
        StandInHost.await(() -> "直播状态获取失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A student's live-class push (no visitor flag) of the lesson with this class id. */
    private static Map<String, String> livePush(String teachClassHashId) {
        // Carries the push's extras: the route link and its data as a JSON string.
        Map<String, String> push = new HashMap<>();
        push.put("url", "haokeapp://liveschedule");
        // The class id is spliced into the JSON unescaped, so it must not hold quotes or
        // backslashes. No visitor flag key is included.
        push.put("data", "{\"classType\":0,\"courseName\":\"三年级思维数学\",\"scheduleName\":\"春季提高班\","
                + "\"lessonIndex\":0,\"totalClass\":12,\"startAt\":\"2018-03-03 09:00:00\",\"rtmpPullUrl\":\"\","
                + "\"teachClassHashId\":\"" + teachClassHashId + "\",\"chartRoomId\":\"room-math3-xh\"}");
        return push;
    }

    /**
     * The replay push, tapped on Meizu, opens the lesson's replay through the videoplayer link,
     * where it plays (on mobile data, once the user goes on).
     */
    @Test
    public void aReplayPushOpensTheReplay() {
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> push = new HashMap<>();
        push.put("url", "haokeapp://tabhistory");
        push.put("data", "{\"playBackInfoUrl\":\"" + REPLAY + "\",\"scheduleHashId\":\"s-math3-xh\"}");
        // A Meizu tap carries a title and a text as well as the extras.
        PushCloud.tapOnMeizu(app, "回放", "第一讲 数的认识", push);
        shadowOf(Looper.getMainLooper()).idle();

        // The tap only records the start, so the activity is built by hand below.
        Intent replay = shadowOf(app).getNextStartedActivity();
        assertEquals("haokeapp://videoplayer?videoPath=" + REPLAY, replay.getDataString());
        assertEquals("s-math3-xh", replay.getStringExtra("EXTRA_SCHEDULE_HASHID"));
        // The videoplayer link must resolve to the player through the manifest.
        assertEquals(VideoPlayerActivity.class.getName(), app.getPackageManager().resolveActivity(replay, 0).activityInfo.name);
        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, replay).setup();
        // The continue button is the user going on over mobile data; without the click, play does
        // not start.
        player.get().findViewById(R.id.continue_btn).performClick();
        // Moves the main looper's clock on 1 s, so the delayed start of playback runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(PlayerHelper.isPlaying());
        // Runs the player through the end of its lifecycle so its teardown happens inside this
        // test.
        player.pause().stop().destroy();
    }

    /** A posted route notification shows; its tap runs RouteIntentService, which opens the route. */
    @Test
    public void tappingARouteNotificationRunsTheRoute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseRouteMessage message = new BaseRouteMessage();
        message.setPath("haokeapp://schedule/s-math3-xh");
        RouteManager.postRouteNotification(app, "开课提醒", "三年级思维数学", message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up under id 0.
        Notification shown = shadowOf(manager).getNotification(0);
        assertEquals("开课提醒", shadowOf(shown).getContentTitle());
        // The channel must exist, or the notification would not show on Android 8 and later.
        assertNotNull(manager.getNotificationChannel(shown.getChannelId()));
        // Sends the content intent as the system does on a tap.
        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        // The service start is only recorded, so the service is built and started by hand.
        Intent tap = shadowOf(app).getNextStartedService();
        assertEquals(RouteIntentService.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildService(RouteIntentService.class, tap).create().startCommand(0, 1);
        ShadowApplication shadow = shadowOf(app);
        // The route is opened after the service's work is done, so the test waits for it.
        StandInHost.await(() -> shadow.peekNextStartedActivity() != null);
        assertEquals("haokeapp://schedule/s-math3-xh", shadow.getNextStartedActivity().getDataString());
    }

    private static boolean hasEvent(String id) {
        for (Object batch : StandInHost.receivedEvents()) {
            // Batches that are not JSON objects, or that have no data array, are skipped.
            JSONArray data = batch instanceof JSONObject ? ((JSONObject) batch).getJSONArray("data") : null;
            for (int i = 0; data != null && i < data.size(); i++) {
                if (id.equals(data.getJSONObject(i).getString("eventId"))) {
                    return true;
                }
            }
        }
        return false;
    }
}
