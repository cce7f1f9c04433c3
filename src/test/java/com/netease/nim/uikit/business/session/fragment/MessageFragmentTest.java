package com.netease.nim.uikit.business.session.fragment;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.im.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    /**
     * A plain activity used only as the starter; open builds the session from the next intent it
     * started.
     */
    private Activity detail;

    @Before
    public void setUp() {
        ImServer.registerAccount("chat_student", "t1");
        ImServer.registerAccount("chat_teacher", "t2");
        // Giving init the student's LoginInfo logs in at start, so the tests make no explicit
        // login call.
        NIMClient.init(RuntimeEnvironment.getApplication(), new LoginInfo("chat_student", "t1"), null);
        detail = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void logout() {
        // Logging out after each test means every test logs in afresh through init.
        NIMClient.getService(AuthService.class).logout();
    }

    /** Asking the teacher: the text typed in the session reaches the teacher as an unread message. */
    @Test
    public void typedTextReachesTheTeacher() {
        NimUIKitImpl.startP2PSession(detail, "chat_teacher");
        MessageActivity session = open();
        type(session, "什么时候开课？");
        ListView list = session.findViewById(R.id.message_list);
        // Exactly one row in the list: the sent message is shown once locally.
        assertEquals(1, list.getAdapter().getCount());
        // Read from the teacher's side: the student's recent contact holds the text as its last
        // content with an unread count of 1.
        ImServer.Recent recent = ImServer.recentContact("chat_teacher", "chat_student", SessionTypeEnum.P2P);
        assertEquals("什么时候开课？", recent.last.content);
        assertEquals(1, recent.unread);
    }

    /** A team the student has left refuses the send before it reaches the server. */
    @Test
    public void teamSessionRefusesSendOutsideTheTeam() {
        // The team is created with the teacher only, so the student is not among its members here.
        ImServer.createTeam("chat_team", "旧班级", "chat_teacher");
        NimUIKitImpl.startTeamSession(detail, "chat_team");
        MessageActivity session = open();
        type(session, "hello");
        assertEquals(session.getString(R.string.team_send_message_not_allow), ShadowToast.getTextOfLatestToast());
        // An empty teacher history, read with a limit of 10, shows nothing reached the server.
        assertTrue(ImServer.history("chat_teacher", "chat_team", SessionTypeEnum.Team, 10).isEmpty());
    }

    /**
     * Needs a start method to have been called on detail first; without a started intent there is
     * nothing to build.
     */
    private MessageActivity open() {
        MessageActivity session = Robolectric.buildActivity(MessageActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return session;
    }

    /**
     * Sets the input text, then clicks send; the idle lets the send and any toast run before the
     * caller asserts.
     */
    private void type(MessageActivity session, String text) {
        ((EditText) session.findViewById(R.id.message_input)).setText(text);
        session.findViewById(R.id.message_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
