/*
 * Starts MainTabActivity on a chosen tab through the INDEX extra and checks each tab against
 * StandInHost's data and an in-process IM server. start() keeps the controller in a field.
 * tearDown destroys it, logs out of the NIM client, and resets the login, user info, tab md5 and
 * home choice held by RunTimeDataManager, so tests do not inherit each other's state. Screens a
 * tab opens for a result are built on their own, and their results are fed back with
 * receiveResult. Waits poll the view tree with StandInHost.await, using viewWithText and
 * courses().
 */
package com.netease.lbsservices.teacher.ui.activity.tabActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.LoginResult;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.UserResultData;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.DataUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.helper.util.PassportUtil;
import com.netease.lbsservices.teacher.helper.util.UserInfoUtil;
import com.netease.lbsservices.teacher.ui.activity.HlhkLoginActivity;
import com.netease.lbsservices.teacher.ui.activity.userCenter.UserCenterGradeActivity;
import com.netease.lbsservices.teacher.ui.activity.userCenter.UserCenterSearchActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import braralix.plugin.education.activity.ChatRoomActivity;
import braralix.plugin.player.media.NEVideoView;
import stubs.im.ImServer;
import stubs.server.StandInHost;
import user.common.data.UserCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's four tabs, started as the program starts them. The device has no location fix,
 * so the home is at the app's sample point (Hangzhou), where the stand-in's data has one course on
 * site and two online.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class MainTabActivityTest {

    /**
     * Only the most recent start is kept; a test that starts twice must destroy the first screen
     * itself.
     */
    private ActivityController<MainTabActivity> controller;

    @BeforeClass
    public static void standIns() throws IOException {
        StandInHost.server();
    }

    @After
    public void tearDown() {
        // Stays null if a test failed before calling start.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        NIMClient.getService(AuthService.class).logout();
        RunTimeDataManager.getInstance().saveLoginStatus(false, null);
        RunTimeDataManager.getInstance().saveUserInfo(null);
        RunTimeDataManager.getInstance().setTabMd5(null);
        RunTimeDataManager.getInstance().saveHomeChoose(false, null, 0, 0);
    }

    private MainTabActivity start(int tabIndex) {
        // The INDEX extra picks which tab the main screen opens on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra(IntentUtils.INDEX, tabIndex);
        controller = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
        return controller.get();
    }

    /** The home lists the courses near the place for the grade; choosing a grade lists that grade's. */
    @Test
    public void homeTabListsTheCoursesOfTheGradeChosen() throws Exception {
        MainTabActivity activity = start(IntentUtils.NB_NEARBY);
        // Courses arrive from a request, so the list is read only after its footer or error view
        // shows up.
        awaitListEnd(activity);
        assertEquals(Arrays.asList("三年级语文阅读", "三年级数学同步", "四年级英语阅读"), courses(activity));
        // the header brought the server's tab icons and names
        assertEquals("首页", ((TextView) activity.findViewById(R.id.main_tab_bar).findViewById(R.id.tab_txt)).getText().toString());

        activity.findViewById(R.id.home_grade).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The home asks for the grade with request code 1.
        assertEquals(1, request.requestCode);
        Activity grade = Robolectric.buildActivity(UserCenterGradeActivity.class, request.intent).setup().get();
        // The grade is picked by its visible label, searched through the whole window.
        viewWithText(grade.getWindow().getDecorView(), "五年级").performClick();
        grade.findViewById(R.id.grade_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(grade).getResultCode());

        // The result carries no data Intent, so the new grade reaches the home through what the
        // grade screen saved, not through the result.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        awaitListEnd(activity);
        // For the fifth grade only one of the three courses remains.
        assertEquals(Arrays.asList("四年级英语阅读"), courses(activity));
        assertEquals("五年级", ((TextView) activity.findViewById(R.id.home_grade)).getText().toString());
    }

    /** The home's place label looks places up by the words typed; the place picked is the home's, with its courses. */
    @Test
    public void placePickedInTheSearchBecomesTheHomesPlace() throws Exception {
        MainTabActivity activity = start(IntentUtils.NB_NEARBY);
        awaitListEnd(activity);
        activity.findViewById(R.id.home_address).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Activity search = Robolectric.buildActivity(UserCenterSearchActivity.class, request.intent).setup().get();
        ((EditText) search.findViewById(R.id.search_input)).setText("北京");
        search.findViewById(R.id.search_action).performClick();
        // The first search finds no place, so the empty view is shown.
        StandInHost.await(() -> search.findViewById(R.id.search_empty).isShown());

        ListView found = search.findViewById(R.id.search_result_list);
        ((EditText) search.findViewById(R.id.search_input)).setText("上海 徐汇");
        search.findViewById(R.id.search_action).performClick();
        StandInHost.await(() -> found.getCount() > 0);
        assertEquals(1, found.getCount());
        assertEquals("上海徐汇区漕溪北路 88 号徐汇校区", found.getItemAtPosition(0));
        // Clicking the single match sets the search screen's result code, which is passed back
        // below.
        shadowOf(found).performItemClick(0);

        shadowOf(activity).receiveResult(request.intent, shadowOf(search).getResultCode(), null);
        // The list switches to the four courses of the picked place.
        StandInHost.await(() -> courses(activity).equals(Arrays.asList("三年级思维数学", "三年级英语口语", "少儿书法", "五年级竞赛数学")));
        // The label keeps the address's first six characters followed by an ellipsis.
        assertEquals("上海徐汇区漕...", ((TextView) activity.findViewById(R.id.home_address)).getText().toString());
    }

    /** A filter chosen in the filter popup narrows the list to the courses that have it. */
    @Test
    public void homeFilterNarrowsTheList() throws Exception {
        MainTabActivity activity = start(IntentUtils.NB_NEARBY);
        awaitListEnd(activity);
        List<String> unfiltered = courses(activity);

        activity.findViewById(R.id.home_labelview_filter_textview).performClick();
        // The filter options live in a popup window, not a dialog, so they are read from the
        // application's latest popup.
        final View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        StandInHost.await(() -> viewWithText(popup, "北师大版") != null);
        viewWithText(popup, "北师大版").performClick();
        // The confirm label counts the courses matching the current choice; the wait ends when
        // that count has been updated to one.
        StandInHost.await(() -> "确定（1门课）".equals(((TextView) popup.findViewById(R.id.filter_confirm_textview)).getText().toString()));
        popup.findViewById(R.id.filter_confirm_textview).performClick();

        // The old list already ends with its footer, so awaitListEnd alone would return at once.
        // Waiting for the names to change first ensures the filtered list is the one read.
        StandInHost.await(() -> !courses(activity).equals(unfiltered));
        awaitListEnd(activity);
        assertEquals(Arrays.asList("三年级数学同步"), courses(activity));
    }

    /** Logged out, the schedule tab asks for a login. */
    @Test
    public void scheduleTabAsksToLogInWhenLoggedOut() {
        MainTabActivity activity = start(IntentUtils.NB_SCHEDULE);
        assertTrue(activity.findViewById(R.id.delegate_empty_title).isShown());
        activity.findViewById(R.id.delegate_empty_login).performClick();
        assertEquals(HlhkLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Logged out, the "me" tab offers the login, which it opens for a result. */
    @Test
    public void meTabOffersTheLoginWhenLoggedOut() {
        MainTabActivity activity = start(IntentUtils.NB_USER_CENTER);
        assertEquals("我的", ((TextView) activity.findViewById(R.id.uc_login_name)).getText().toString());
        assertEquals("登录/注册", ((TextView) activity.findViewById(R.id.uc_login_address)).getText().toString());
        activity.findViewById(R.id.uc_profile_loginin).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(HlhkLoginActivity.class.getName(), request.intent.getComponent().getClassName());
        // The "me" tab opens the login with request code 0.
        assertEquals(0, request.requestCode);
    }

    /** A login saved by an earlier run is restored at start: the "me" tab shows its user. */
    @Test
    public void savedLoginIsRestoredAtStart() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // The passport and user info are written to the files directory before the start, so the
        // start-up restore finds them.
        PassportUtil.savePassport(files, new JSONObject().put("phone", "13800000002").put("smsCode", "123456").toString());
        UserInfoUtil.saveUserInfo(files, "{\"nickName\":\"林小雨\",\"gender\":2,\"hashid\":\"u-lin\"}");

        MainTabActivity activity = start(IntentUtils.NB_USER_CENTER);
        assertTrue(RunTimeDataManager.getInstance().isLogined());
        assertEquals("林小雨", ((TextView) activity.findViewById(R.id.uc_login_name)).getText().toString());
    }

    /** A newer version on the server is offered in the update dialog; the same one is not. */
    @Test
    public void newerVersionIsOfferedAtStart() throws Exception {
        awaitListEnd(start(IntentUtils.NB_NEARBY));
        // With the server's version equal to the app's, no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        // Destroyed by hand because the next start overwrites the controller field.
        controller.pause().stop().destroy();

        // Raises the server's version; the finally block puts it back because the server is shared
        // by the whole class.
        StandInHost.appVersion().put("versionIndex", 2);
        StandInHost.appVersion().put("clientVer", "1.1");
        try {
            start(IntentUtils.NB_NEARBY);
            StandInHost.await(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals("V.1.1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.update_version_text)).getText().toString());
        } finally {
            StandInHost.appVersion().put("versionIndex", 1);
            StandInHost.appVersion().put("clientVer", "1.0");
        }
    }

    /** Logged in, the messages tab lists the recent contacts and the tab shows the unread count. */
    @Test
    public void messagesTabListsRecentContactsWhenLoggedIn() throws Exception {
        LoginResult login = StandInHost.signIn(new JSONObject().put("phone", "13800000001"));
        // The user's IM account must exist on the IM server before the NIM client can log in with
        // it.
        ImServer.registerAccount(login.data.accid, login.data.nimToken);
        NIMClient.getService(AuthService.class).login(new LoginInfo(login.data.accid, login.data.nimToken));
        RunTimeDataManager.getInstance().saveLoginStatus(true,
                DataUtil.copyDataFromServer(JSON.parseObject(JSON.toJSONString(login.data), UserResultData.class)));
        ImServer.registerAccount("tea_li", "token-li");
        // The message is sent before the tab starts, so the tab opens with one recent contact
        // holding one unread message.
        ImServer.send("tea_li", login.data.accid, SessionTypeEnum.P2P, "明天上课带练习册", null);

        MainTabActivity activity = start(IntentUtils.NB_QUAN);
        StandInHost.await(() -> viewWithText(activity.findViewById(R.id.message_list), "tea_li") != null);
        assertTrue(viewWithText(activity.findViewById(R.id.message_list), "明天上课带练习册").isShown());
        // The badge is looked up by the tab's index as a child position of the tab bar.
        TextView badge = ((ViewGroup) activity.findViewById(R.id.main_tab_bar)).getChildAt(IntentUtils.NB_QUAN).findViewById(R.id.tab_unread);
        assertEquals("1", badge.getText().toString());
        assertTrue(badge.isShown());
    }

    /** The schedule tab's live lesson of an online class enters the lesson's room, where its stream plays. */
    @Test
    public void scheduleTabEntersTheLiveClassAndItsStreamPlays() throws Exception {
        LoginResult login = StandInHost.signIn(new JSONObject().put("phone", "13700000901"));
        // Applies for the open course first, so its lesson appears on the user's schedule.
        StandInHost.call(cb -> HttpClientHelper.requestApply("s-open-math", cb));
        ActivityController<ChatRoomActivity> classRoom = enterFromScheduleTab(login, "神奇的数字");
        ViewGroup master = classRoom.get().findViewById(braralix.plugin.R.id.master_video_layout);
        // The stream is playing once the master layout holds one NEVideoView that reports
        // isPlaying.
        StandInHost.await(() -> master.getChildCount() == 1 && ((NEVideoView) master.getChildAt(0)).isPlaying());
        assertTrue(ImServer.room("room-open-math").members.contains(login.data.accid));
        // This controller is not stored in the field, so it is destroyed here.
        classRoom.pause().stop().destroy();
    }

    /** The schedule tab shows the entry of a paid online meeting class's lesson; it enters the meeting, which joins its RTC channel. */
    @Test
    public void scheduleTabEntersTheMeetingOfAnOnlineMeetingClass() throws Exception {
        LoginResult login = StandInHost.signIn(new JSONObject().put("phone", "13800000002"));
        ActivityController<ChatRoomActivity> meeting = enterFromScheduleTab(login, "Reading 1");
        // A non-zero current chat id means the meeting has joined its RTC channel.
        StandInHost.await(() -> AVChatManager.getInstance().getCurrentChatId() != 0);
        assertTrue(ImServer.room("room-eng4-on").members.contains(login.data.accid));
        meeting.pause().stop().destroy();
    }

    /** Logged in as the user, taps the 进入教室 shown on the schedule tab's row of the lesson and opens the room it starts. */
    private ActivityController<ChatRoomActivity> enterFromScheduleTab(LoginResult login, String lesson) throws Exception {
        NIMClient.getService(AuthService.class).login(new LoginInfo(login.data.accid, login.data.nimToken));
        // Logs in to the NIM client, sets the IM account cache and saves the login, so the
        // schedule tab sees a signed-in user.
        UserCache.setAccount(login.data.accid);
        RunTimeDataManager.getInstance().saveLoginStatus(true,
                DataUtil.copyDataFromServer(JSON.parseObject(JSON.toJSONString(login.data), UserResultData.class)));

        MainTabActivity activity = start(IntentUtils.NB_SCHEDULE);
        StandInHost.await(() -> viewWithText(activity.findViewById(R.id.schedule_recycle), lesson) != null);
        View row = viewWithText(activity.findViewById(R.id.schedule_recycle), lesson);
        // Climbs from the lesson's text view to the first ancestor that contains the entry button,
        // which is that lesson's row.
        while (row.findViewById(R.id.schedule_entry) == null) {
            row = (View) row.getParent();
        }
        assertTrue(row.findViewById(R.id.schedule_entry).isShown());
        row.findViewById(R.id.schedule_entry).performClick();
        Intent[] room = new Intent[1];
        // The room Intent arrives after the entry click's work finishes, so it is polled for
        // before the room is built.
        StandInHost.await(() -> (room[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(ChatRoomActivity.class, room[0]).setup();
    }

    /** Waits until the home list ends with its footer (the courses) or the row saying there are none. */
    private static void awaitListEnd(MainTabActivity activity) throws InterruptedException {
        // Either the footer text or the error view ends the wait, so empty and failed loads stop
        // it too.
        StandInHost.await(() -> viewWithText(activity.findViewById(R.id.home_recycle), "没有找到合适的课程？告诉我们 >") != null
                || activity.findViewById(R.id.home_error_view) != null);
    }

    /** The course names the home list shows, in order. */
    private static List<String> courses(MainTabActivity activity) {
        List<String> names = new ArrayList<>();
        ViewGroup list = activity.findViewById(R.id.home_recycle);
        // Only attached children are read; headers and the footer have no name view and are
        // skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.home_item_book_name);
            if (name != null) {
                names.add(name.getText().toString().trim());
            }
        }
        return names;
    }

    private static View viewWithText(View view, String text) {
        // Depth-first, in child order, matching the whole text exactly; the first match is
        // returned, and null if none.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
