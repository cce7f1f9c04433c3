package com.netease.lbsservices.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.activity.tabActivity.MainTabActivity;
import com.netease.lbsservices.teacher.ui.activity.userCenter.UserCenterSettingActivity;
import com.netease.loginapi.NEConfig;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.NimCore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import braralix.plugin.im.config.AuthPreferences;
import stubs.server.StandInHost;
import stubs.server.Store;
import user.common.data.UserCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HlhkLoginActivityTest {

    private static final String PHONE = "13800000001";

    /**
     * Shared by every test in the class; set once before any of them runs.
     */
    private static Store store;

    @BeforeClass
    public static void standIns() throws IOException {
        store = StandInHost.server().store();
    }

    /** The login screen as the app opens it. */
    private static HlhkLoginActivity open() {
        // A plain activity acts as the caller so that IntentUtils builds the exact intent the app
        // uses; the started intent is then captured and the login screen is built from it.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.startLoginActivity(from, true);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(HlhkLoginActivity.class, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Asks for a code and waits until the phone has it (a new one: others may have sent it one before). */
    private static String sendCode(HlhkLoginActivity screen) throws Exception {
        // The code already stored for the phone, if any. The wait below only ends on a different
        // code, so a code left by an earlier test is not reused.
        String before = store.smsCode(PHONE);
        type(screen, R.id.login_username, PHONE);
        screen.findViewById(R.id.login_send_message).performClick();
        StandInHost.await(() -> store.smsCode(PHONE) != null && !store.smsCode(PHONE).equals(before));
        return store.smsCode(PHONE);
    }

    private static void awaitToast(String text) throws Exception {
        // Polls until the newest toast carries this text, since the form's checks report their
        // result as a toast.
        StandInHost.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * As a new user from the main screen: the "me" tab opens the login, the code the phone got logs
     * in (app server, IM), the "me" tab shows the user and the schedule tab lists the user's classes;
     * logout in the settings returns both tabs to logged out and leaves no IM account, for the next start or
     * for the modules.
     */
    @Test
    public void loginFromTheMainScreenAndLogout() throws Exception {
        // Starts on the user-center tab, where the login entry is.
        Intent main = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)
                .putExtra(IntentUtils.INDEX, IntentUtils.NB_USER_CENTER);
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class, main).setup();
        MainTabActivity tabs = controller.get();
        tabs.findViewById(R.id.uc_profile_loginin).performClick();
        // The login entry starts the screen for a result, so its intent is taken from the
        // for-result queue.
        HlhkLoginActivity screen = Robolectric.buildActivity(HlhkLoginActivity.class,
                shadowOf(tabs).getNextStartedActivityForResult().intent).setup().get();
        type(screen, R.id.login_input_password, sendCode(screen));
        screen.findViewById(R.id.login_action_done).performClick();
        // Waits until the login screen finishes itself; pausing and resuming the tabs then makes
        // them show the new session.
        StandInHost.await(screen::isFinishing);
        controller.pause().resume();

        assertEquals("陈小明", text(tabs, R.id.uc_login_name));
        // The IM core, the stored IM account and the sign-in token must all carry the new session.
        assertEquals("stu_chen", NimCore.getAccount());
        assertEquals("stu_chen", AuthPreferences.getUserAccount());
        assertNotNull(NEConfig.getToken());
        tab(tabs, IntentUtils.NB_SCHEDULE);
        RecyclerView classes = tabs.findViewById(R.id.schedule_recycle);
        // Row texts are joined with |, so the search string matches the course name and the lesson
        // name as two whole, adjacent texts.
        StandInHost.await(() -> texts(classes, new StringBuilder()).indexOf("|三年级数学同步同步直播课|第二课 除法|") >= 0);

        tab(tabs, IntentUtils.NB_USER_CENTER);
        tabs.findViewById(R.id.uc_app_setting).performClick();
        Activity settings = Robolectric.buildActivity(UserCenterSettingActivity.class,
                shadowOf(tabs).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.setting_logout).performClick();
        // Logout completes asynchronously; the IM account turning null marks its end.
        StandInHost.await(() -> NimCore.getAccount() == null);
        controller.pause().resume();

        // After another pause and resume, the user tab is back to its logged-out texts.
        assertEquals("我的", text(tabs, R.id.uc_login_name));
        assertEquals("登录/注册", text(tabs, R.id.uc_login_address));
        tab(tabs, IntentUtils.NB_SCHEDULE);
        assertTrue(tabs.findViewById(R.id.delegate_empty_title).isShown());
        assertFalse(RunTimeDataManager.getInstance().isLogined());
        // Each place that held the session must now be empty: the stored IM account, the user
        // cache, the IM kit and the token.
        assertNull(AuthPreferences.getUserAccount());
        assertNull(UserCache.getAccount());
        assertNull(NimUIKitImpl.getAccount());
        assertNull(NEConfig.getToken());
        // Taking the tabs through destroy ends the activity before the next test.
        controller.pause().stop().destroy();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Relies on the tab bar's children being in the same order as the IntentUtils index constants.
     */
    private static void tab(MainTabActivity tabs, int index) {
        ((ViewGroup) tabs.findViewById(R.id.main_tab_bar)).getChildAt(index).performClick();
    }

    /** The texts a view shows, each followed by |. */
    private static StringBuilder texts(View view, StringBuilder out) {
        // Walks the tree depth first, appending a view's own text before its children's; a row
        // holding text views A and B gives A|B|.
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** A code the phone did not get shows the sign-in server's refusal, and nobody is logged in. */
    @Test
    public void wrongCodeShowsItsMessage() throws Exception {
        HlhkLoginActivity screen = open();
        String code = sendCode(screen);
        // Picks a code that differs from the one sent, whatever that code is: 111111 if 000000 was
        // sent, 000000 otherwise.
        type(screen, R.id.login_input_password, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.login_action_done).performClick();
        awaitToast(screen.getString(R.string.login_verify_error));
        // A refused code keeps the screen open, with no login and no token.
        assertFalse(screen.isFinishing());
        assertFalse(RunTimeDataManager.getInstance().isLogined());
        assertNull(NEConfig.getToken());
    }

    /** Each check of the form names its message; WeChat, not installed here, says so. */
    @Test
    public void formErrorsAndWeChatShowTheirMessages() throws Exception {
        HlhkLoginActivity screen = open();
        // Each submit below fails on one check at a time: first the empty form, then a seven-digit
        // number when asking for a code, then a valid phone without a code.
        screen.findViewById(R.id.login_action_done).performClick();
        awaitToast(screen.getString(R.string.hlhk_login_empty));
        type(screen, R.id.login_username, "1380000");
        screen.findViewById(R.id.login_send_message).performClick();
        awaitToast(screen.getString(R.string.hlhk_login_illlegal));
        type(screen, R.id.login_username, PHONE);
        screen.findViewById(R.id.login_action_done).performClick();
        awaitToast(screen.getString(R.string.hlhk_login_password));
        // After the click on login_response_txt, the same submit stops on the permission message.
        screen.findViewById(R.id.login_response_txt).performClick();
        screen.findViewById(R.id.login_action_done).performClick();
        awaitToast(screen.getString(R.string.hlhk_login_permission));

        // No WeChat app is installed under Robolectric, so the button shows the not-installed
        // toast.
        screen.findViewById(R.id.login_action_wechat).performClick();
        awaitToast(screen.getString(R.string.login_wechat_not_installed));
    }
}
