/*
 * Robolectric tests that drive ChatRoomActivity through its three modes against servers run inside
 * the test: StandInHost, which signs in, answers the app's requests and records class reports, and
 * ImServer, where a teacher account joins the chat room through its own link and records what it
 * receives. Each test asks for the activity with ChatRoomHelper.startChatRoom or
 * ChatRoomActivity.start, then builds the intent that call started, fetched by started(). Before
 * each test the student signs in to the app server and the IM and the teacher logs in; afterwards
 * both log out. Assertions run after draining the main looper, since messages are handled on it.
 */
package braralix.plugin.education.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.helper.chatRoom.ChatRoomHelper;
import com.netease.lbsservices.teacher.helper.present.entity.LoginResult;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.GSensor;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nrtc.NRtcImpl;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import braralix.plugin.R;
import braralix.plugin.education.helper.ChatRoomMemberCache;
import braralix.plugin.education.module.MeetingOptCommand;
import braralix.plugin.education.module.custom.MasterLiteMsgAttachment;
import braralix.plugin.education.widget.VideoSelectWidget;
import braralix.plugin.player.media.NEVideoView;
import stubs.im.ImServer;
import stubs.server.StandInHost;
import user.common.data.UserCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandInHost.await;

@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {

    /**
     * Chat room id: the meeting channel, the IM room and the room the teacher's messages are sent
     * to.
     */
    private static final String ROOM = "room-open-math";
    /**
     * Class id that the report counts filter on.
     */
    private static final String CLASS = "c-open-math-2";
    private static final String RTMP = "rtmp://v1.live.media.example/live/open-math";
    private static final String TEACHER = "tea_wang";

    /**
     * Custom notifications that reach the teacher, each parsed from JSON with the sender's account
     * added under "from"; a copy-on-write list so it can be filled from any thread while the test
     * reads it.
     */
    private final List<JSONObject> toTeacher = new CopyOnWriteArrayList<>();
    /**
     * Chat messages that reach the teacher, in arrival order; last() reads the newest.
     */
    private final List<ImServer.Msg> teacherReceived = new CopyOnWriteArrayList<>();
    /**
     * The teacher's ImServer link: only messages and notifications are recorded, kicks and raw
     * packets are ignored.
     */
    private final ImServer.Link teacher = new ImServer.Link() {
        @Override
        public void onMessage(ImServer.Msg msg) {
            teacherReceived.add(msg);
        }

        @Override
        public void onKick(StatusCode code) {
        }

        @Override
        public void onPacket(Response packet) {
        }

        @Override
        public void onNotification(String from, String content) {
            toTeacher.add(JSON.parseObject(content).fluentPut("from", from));
        }
    };
    private Application app;
    /**
     * The student's IM account, given by the app server at sign-in; tests compare senders, members
     * and queue keys against it.
     */
    private String me;

    /**
     * Starts StandInHost's server once for the whole class, before any sign-in needs it.
     */
    @BeforeClass
    public static void standIns() throws Exception {
        StandInHost.server();
    }

    /** The student signs in at the app server and, with the IM account it hands out, at the IM. */
    @Before
    public void signIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        LoginResult login = StandInHost.signIn(new org.json.JSONObject().put("phone", "13800000001"));
        me = login.data.accid;
        // The account must be known to ImServer with the token the app server issued before the
        // SDK logs in with that token.
        ImServer.registerAccount(me, login.data.nimToken);
        NIMClient.getService(AuthService.class).login(new LoginInfo(me, login.data.nimToken));
        // UserCache is set to the same account so the app treats it as the current user.
        UserCache.setAccount(me);
        // The teacher is registered and logged in on every run, with its link collecting what it
        // receives.
        ImServer.registerAccount(TEACHER, "t-wang");
        ImServer.login(TEACHER, "t-wang", teacher);
    }

    @After
    public void signOut() {
        // The teacher's link is removed before the student's SDK logout, undoing signIn in
        // reverse.
        ImServer.logout(TEACHER, teacher);
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * Mode 0 from the open-class row: the meeting joins and shows the teacher's video when the
     * teacher joins; a raised hand reaches the teacher, the teacher gives this student (and not
     * another) the word; chat goes both ways; a homework answer reaches the teacher; leaving is
     * reported to the app server.
     */
    @Test
    public void theMeetingJoinsTakesTheWordChatsAnswersAndReportsLeaving() throws Exception {
        // Counts taken before the class starts, so the later waits look for exactly one new attend
        // and one new leave whatever earlier tests reported; for example, with 2 attends before,
        // the wait ends at 3.
        int attends = report("attend"), leaves = report("leave");
        // The 0 after false picks mode 0, the meeting; the other tests pass 1 here.
        ChatRoomHelper.startChatRoom(app, CLASS, RTMP, "19:00", "神奇的数字", false, 0, ROOM, 1, 3);
        ActivityController<ChatRoomActivity> controller = Robolectric.buildActivity(ChatRoomActivity.class, started()).setup();
        ChatRoomActivity activity = controller.get();
        // A nonzero current chat id means the audio-video meeting has been joined.
        await(() -> AVChatManager.getInstance().getCurrentChatId() != 0);
        assertTrue(ImServer.room(ROOM).members.contains(me));
        assertEquals("趣味数学", text(activity, R.id.chat_room_class_category));
        await(() -> report("attend") == attends + 1);

        // A second RTC engine joins the room's channel under the teacher's uid; silent() gives it
        // an event handler that ignores everything.
        NRtcImpl teacherRtc = new NRtcImpl(app, NimCore.getAppKey(), silent(), null);
        teacherRtc.joinChannel(ImServer.uid(TEACHER), null, Collections.singletonMap("channelName", ROOM));
        ViewGroup master = (ViewGroup) activity.findViewById(R.id.master_video_layout);
        // The master layout must then hold exactly one renderer, the teacher's video.
        await(() -> master.getChildCount() == 1 && master.getChildAt(0) instanceof AVChatSurfaceViewRenderer);

        // A raised hand sends a SPEAK_REQUEST_NEED notification from this account, changes the
        // button text, and keeps the student in the audience role until the teacher accepts.
        activity.findViewById(R.id.video_portrait_hands_btn).performClick();
        assertEquals(MeetingOptCommand.SPEAK_REQUEST_NEED.getValue(), last(toTeacher).getIntValue("command"));
        assertEquals(me, last(toTeacher).getString("from"));
        assertEquals(activity.getString(R.string.video_handing), text(activity, R.id.video_portrait_hands_btn));
        assertTrue(AVChatManager.getInstance().isAudienceRole());

        // An acceptance naming another student must grant nothing; only the second, naming this
        // account, gives permission, ends the audience role and puts "1" in the room queue under
        // it.
        teacherSays(new MasterLiteMsgAttachment(ROOM, MeetingOptCommand.SPEAK_RESPONSE_ACCEPT, Arrays.asList("stu_lin")).toJson(true));
        assertFalse(ChatRoomMemberCache.getInstance().hasPermission(ROOM, me));
        teacherSays(new MasterLiteMsgAttachment(ROOM, MeetingOptCommand.SPEAK_RESPONSE_ACCEPT, Arrays.asList(me)).toJson(true));
        assertTrue(ChatRoomMemberCache.getInstance().hasPermission(ROOM, me));
        assertFalse(AVChatManager.getInstance().isAudienceRole());
        assertEquals("1", ImServer.room(ROOM).queue.get(me));
        assertEquals(activity.getString(R.string.video_handed), text(activity, R.id.video_portrait_hands_btn));

        ((EditText) activity.findViewById(R.id.chat_room_message_input)).setText("老师好");
        activity.findViewById(R.id.chat_room_message_send).performClick();
        // The looper is drained so the send has run before the teacher's received list is read.
        idle();
        assertEquals("老师好", last(teacherReceived).content);
        ImServer.send(TEACHER, ROOM, SessionTypeEnum.ChatRoom, "同学们好", null);
        idle();
        ListView messages = (ListView) activity.findViewById(R.id.chat_room_message_list);
        // Two items: the student's own message and the teacher's reply.
        assertEquals(2, messages.getAdapter().getCount());

        // The attachment with command 18 carries question q1 with options "A;B;C"; the asserts
        // expect it to open the question panel with three option views.
        teacherSays("{\"type\":4,\"data\":{\"command\":18,\"questionInfo\":{\"questionId\":\"q1\",\"options\":\"A;B;C\"}}}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_answer_panel_question).getVisibility());
        VideoSelectWidget options = (VideoSelectWidget) activity.findViewById(R.id.video_answer_widget);
        assertEquals(3, options.getChildCount());
        // The second option view stands for B, and submitting sends HOMEWORK_REQUEST_SUBMIT with
        // that answer and the question id q1.
        options.getChildAt(1).findViewById(R.id.video_answer_wrap).performClick();
        activity.findViewById(R.id.video_answer_submit_btn).performClick();
        JSONObject answer = last(toTeacher);
        assertEquals(MeetingOptCommand.HOMEWORK_REQUEST_SUBMIT.getValue(), answer.getIntValue("command"));
        assertEquals("B", answer.getJSONObject("questionInfo").getString("answer"));
        assertEquals("q1", answer.getJSONObject("questionInfo").getString("questionId"));
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.video_answer_panel_question).getVisibility());
        // Command 19 carries correct answer B, which matches the one submitted, so the result
        // dialog shows the praise text.
        teacherSays("{\"type\":4,\"data\":{\"command\":19,\"questionInfo\":{\"questionId\":\"q1\",\"correctAnswer\":\"B\"}}}");
        assertEquals("你真棒！", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.result_answer_txt)).getText().toString());
        GSensor.init(app).toggleScreen(); // the question turned the screen; back to portrait

        // Back asks for confirmation; its positive button leaves, and the looper must run before
        // the activity counts as finishing.
        activity.onBackPressed();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        // The leave report, leaving the room, freeing the queue slot and hanging up are awaited
        // only after destroy, so they happen while the activity is torn down.
        controller.pause().stop().destroy();
        await(() -> report("leave") == leaves + 1);
        assertFalse(ImServer.room(ROOM).members.contains(me));
        assertNull(ImServer.room(ROOM).queue.get(me));
        assertEquals(0, AVChatManager.getInstance().getCurrentChatId());
        // The teacher's engine is released so it does not stay in the channel for later tests.
        teacherRtc.dispose();
    }

    /**
     * Mode 1: the stream plays on the stand-in engine, and plays again when the student comes
     * back; the class's end shows the recommendations that the app server gave for the room (and
     * reaches no room left before).
     */
    @Test
    public void theLiveStreamPlaysAndTheClassEndShowsRecommendations() throws Exception {
        // Sum of attend and leave reports before; a broadcast listener must add neither.
        int reports = report("attend") + report("leave");
        // The first visit is destroyed right away; the second one must play too, and the end
        // message sent later must reach only the room still open.
        enterLiveClass().pause().stop().destroy();
        ActivityController<ChatRoomActivity> controller = enterLiveClass();
        ChatRoomActivity activity = controller.get();

        activity.findViewById(R.id.video_portrait_hands_btn).performClick();
        // In mode 1 the hand button sends nothing to the teacher.
        assertTrue(toTeacher.isEmpty()); // a listener of a broadcast raises no hand

        // The class end clears the master video and shows the recommendation list, whose single
        // item is the course the app server gave for the room.
        teacherSays(new MasterLiteMsgAttachment(ROOM, MeetingOptCommand.CLASS_STATUS_END).toJson(true));
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.master_video_layout)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_portrait_course_recommend_layout).getVisibility());
        RecyclerView courses = (RecyclerView) activity.findViewById(R.id.course_fragment); // the fragment's list
        assertEquals(1, courses.getAdapter().getItemCount());
        controller.pause().stop().destroy();
        assertEquals(reports, report("attend") + report("leave")); // a broadcast reports no attendance
    }

    /** Mode 1 already started: the "class in progress" notice replaces the stream, and the old player stops. */
    @Test
    public void theClassInProgressNoticeStopsThePlayerItReplaces() throws Exception {
        ActivityController<ChatRoomActivity> controller = enterLiveClass();
        ViewGroup master = (ViewGroup) controller.get().findViewById(R.id.master_video_layout);
        // The first player is kept so that, after the notice swaps the child, the test can check
        // that the old one stopped.
        NEVideoView first = (NEVideoView) master.getChildAt(0);

        teacherSays(new MasterLiteMsgAttachment(ROOM, MeetingOptCommand.CLASS_STATUS_ING).toJson(true));
        assertNotEquals(first, master.getChildAt(0));
        assertFalse(first.isPlaying());
        controller.pause().stop().destroy();
    }

    /**
     * Starts mode 1 and returns once the master layout holds a single NEVideoView that reports
     * playing.
     */
    private ActivityController<ChatRoomActivity> enterLiveClass() throws Exception {
        ChatRoomHelper.startChatRoom(app, CLASS, RTMP, "19:00", "神奇的数字", false, 1, ROOM, 1, 3);
        ActivityController<ChatRoomActivity> controller = Robolectric.buildActivity(ChatRoomActivity.class, started()).setup();
        ViewGroup master = (ViewGroup) controller.get().findViewById(R.id.master_video_layout);
        await(() -> master.getChildCount() == 1 && ((NEVideoView) master.getChildAt(0)).isPlaying());
        return controller;
    }

    /**
     * Mode 2 before the class: the class's adverts show and open their link; when the class
     * begins they go and the stream plays. A stream that can't be opened offers a retry.
     */
    @Test
    public void advertsShowUntilTheScheduledClassBeginsAndABadStreamOffersRetry() throws Exception {
        // Mode 2 is started with a JSON extra; param_start false marks the class as not begun, and
        // the RTMP address is one that cannot be opened.
        String extra = new org.json.JSONObject().put("param_title", "图形的秘密").put("param_time", "19:00")
                .put("param_rtmp", "rtmp://live.stand-in/none").put("param_start", false)
                .put("param_hashId", "c-open-math-3").toString();
        ChatRoomActivity.start(app, ROOM, ROOM, 2, extra, null);
        ActivityController<ChatRoomActivity> controller = Robolectric.buildActivity(ChatRoomActivity.class, started()).setup();
        ChatRoomActivity activity = controller.get();
        RecyclerView adverts = (RecyclerView) activity.findViewById(R.id.video_advert_pre);
        // The adapter appears only once the answer on the adverts has arrived.
        await(() -> adverts.getAdapter() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_advert_pre_layout).getVisibility());
        assertEquals(2, adverts.getAdapter().getItemCount());
        // A holder is built and bound directly so the first advert's click can be fired without
        // waiting for layout.
        RecyclerView.ViewHolder first = adverts.getAdapter().createViewHolder(adverts, 0);
        adverts.getAdapter().bindViewHolder(first, 0);
        first.itemView.performClick();
        // The click starts an activity whose data is the advert's link.
        assertEquals("haokeapp://schedule/s-math5-pd", shadowOf(app).getNextStartedActivity().getDataString());

        teacherSays(new MasterLiteMsgAttachment(ROOM, MeetingOptCommand.CLASS_STATUS_ING).toJson(true));
        assertEquals(View.GONE, activity.findViewById(R.id.video_advert_pre_layout).getVisibility());
        // The stream that cannot be opened leaves the exception view visible with its retry text
        // shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.exceptionView).getVisibility());
        assertNotEquals(View.GONE, activity.findViewById(R.id.video_retry_text).getVisibility());
        controller.pause().stop().destroy();
    }

    /** A room left before the answer on its adverts comes: the answer finds no screen and is dropped. */
    @Test
    public void aRoomLeftBeforeItsAdvertsAnswerIsLeftInPeace() throws Exception {
        String extra = new org.json.JSONObject().put("param_title", "Reading 1").put("param_time", "19:00")
                .put("param_rtmp", "rtmp://live.stand-in/none").put("param_start", false)
                .put("param_hashId", "c-eng4-on-1").toString();
        ChatRoomActivity.start(app, ROOM, ROOM, 2, extra, null);
        // Holding the server store's lock keeps the advert answer back until the activity has been
        // set up and destroyed; leaving the block lets the answer come to a screen that is gone.
        synchronized (StandInHost.server().store()) {
            // the stand-in answers once the room is left
            Robolectric.buildActivity(ChatRoomActivity.class, started()).setup().pause().stop().destroy();
        }
        // the same question once more: by its answer, the room's has come too
        StandInHost.call(cb -> HttpClientHelper.requestAdvertBefore("c-eng4-on-1", cb));
    }

    /**
     * Waits until the app has asked for an activity and returns that intent, taking it off the
     * queue; the one-element array lets the lambda store it.
     */
    private Intent started() throws InterruptedException {
        Intent[] intent = new Intent[1];
        await(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        return intent[0];
    }

    /**
     * Sends a chat-room message from the teacher with no text, only the attachment, then drains
     * the looper so the activity has handled it before the asserts.
     */
    private void teacherSays(String attachment) {
        ImServer.send(TEACHER, ROOM, SessionTypeEnum.ChatRoom, null, attachment);
        idle();
    }

    /** The attend or leave reports of this class that the app server got. */
    private static int report(String type) {
        int n = 0;
        for (Object event : StandInHost.classReports()) {
            JSONObject e = (JSONObject) event;
            n += type.equals(e.getString("type")) && CLASS.equals(e.getString("class")) ? 1 : 0;
        }
        return n;
    }

    private static String text(ChatRoomActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Fails with an assertion on an empty list instead of an index error.
     */
    private static <T> T last(List<T> list) {
        assertFalse(list.isEmpty());
        return list.get(list.size() - 1);
    }

    /**
     * Dynamic proxy that implements every handler method as a no-op: boolean methods return false,
     * since null cannot be unboxed to a primitive, and the others return null.
     */
    private static IRtcEventHandler silent() {
        return (IRtcEventHandler) Proxy.newProxyInstance(ChatRoomActivityTest.class.getClassLoader(),
                new Class<?>[]{IRtcEventHandler.class}, (proxy, method, args) ->
                        method.getReturnType() == boolean.class ? false : null);
    }

    /**
     * Runs every task already queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
