package com.netease.lbsservices.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.netease.lbsservices.teacher.application.R;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.LoginOutHelper;
import com.netease.loginapi.NEConfig;
import com.netease.nimlib.NimCore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import braralix.plugin.im.config.AuthPreferences;
import stubs.server.StandInHost;
import stubs.server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HlhkLoginActivityTest {

    private static final String PHONE = "13800000001";

    private static Store store;

    @BeforeClass
    public static void standIns() throws IOException {
        store = StandInHost.server().store();
    }

    /** The login screen as the app opens it. */
    private static HlhkLoginActivity open() {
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
        String before = store.smsCode(PHONE);
        type(screen, R.id.login_username, PHONE);
        screen.findViewById(R.id.login_send_message).performClick();
        StandInHost.await(() -> store.smsCode(PHONE) != null && !store.smsCode(PHONE).equals(before));
        return store.smsCode(PHONE);
    }

    private static void awaitToast(String text) throws Exception {
        StandInHost.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The code the phone got logs in: app server, IM, the user; logout then clears all of it. */
    @Test
    public void smsCodeLogsInAndLogoutClears() throws Exception {
        HlhkLoginActivity screen = open();
        type(screen, R.id.login_input_password, sendCode(screen));
        screen.findViewById(R.id.login_action_done).performClick();
        StandInHost.await(screen::isFinishing);

        assertTrue(RunTimeDataManager.getInstance().isLogined());
        assertEquals("陈小明", RunTimeDataManager.getInstance().getUserInfo().nickName);
        assertEquals("stu_chen", NimCore.getAccount());
        assertEquals("stu_chen", AuthPreferences.getUserAccount());
        assertNotNull(NEConfig.getToken());

        LoginOutHelper.loginOutFunction(screen);
        StandInHost.await(() -> NimCore.getAccount() == null);
        assertFalse(RunTimeDataManager.getInstance().isLogined());
        assertNull(RunTimeDataManager.getInstance().getUserInfo());
        assertNull(AuthPreferences.getUserAccount());
        assertNull(NEConfig.getToken());
    }

    /** A code the phone did not get shows the sign-in server's refusal, and nobody is logged in. */
    @Test
    public void wrongCodeShowsItsMessage() throws Exception {
        HlhkLoginActivity screen = open();
        String code = sendCode(screen);
        type(screen, R.id.login_input_password, code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.login_action_done).performClick();
        awaitToast(screen.getString(R.string.login_verify_error));
        assertFalse(screen.isFinishing());
        assertFalse(RunTimeDataManager.getInstance().isLogined());
        assertNull(NEConfig.getToken());
    }

    /** Each check of the form names its message; WeChat, not installed here, says so. */
    @Test
    public void formErrorsAndWeChatShowTheirMessages() throws Exception {
        HlhkLoginActivity screen = open();
        screen.findViewById(R.id.login_action_done).performClick();
        awaitToast(screen.getString(R.string.hlhk_login_empty));
        type(screen, R.id.login_username, "1380000");
        screen.findViewById(R.id.login_send_message).performClick();
        awaitToast(screen.getString(R.string.hlhk_login_illlegal));
        type(screen, R.id.login_username, PHONE);
        screen.findViewById(R.id.login_action_done).performClick();
        awaitToast(screen.getString(R.string.hlhk_login_password));
        screen.findViewById(R.id.login_response_txt).performClick();
        screen.findViewById(R.id.login_action_done).performClick();
        awaitToast(screen.getString(R.string.hlhk_login_permission));

        screen.findViewById(R.id.login_action_wechat).performClick();
        awaitToast(screen.getString(R.string.login_wechat_not_installed));
    }
}
