package com.netease.nimlib.sdk.msg;

import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.im.ImServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgServiceTest {
    /**
     * Every message the receive observer has been handed, in arrival order.
     */
    private final List<IMMessage> received = new ArrayList<>();
    /**
     * Every recent-contact update, oldest first; lastChange reads the newest.
     */
    private final List<RecentContact> changed = new ArrayList<>();
    private final Observer<List<IMMessage>> receiver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            received.addAll(messages);
        }
    };
    private final Observer<List<RecentContact>> recents = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> contacts) {
            changed.addAll(contacts);
        }
    };

    @Before
    public void setUp() {
        ImServer.registerAccount("msg_teacher", "t1");
        ImServer.registerAccount("msg_student", "t2");
        // Passing LoginInfo to init signs the student in without a separate login call.
        NIMClient.init(RuntimeEnvironment.getApplication(), new LoginInfo("msg_student", "t2"), null);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiver, true);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recents, true);
    }

    @After
    public void tearDown() {
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiver, false);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recents, false);
        NIMClient.getService(AuthService.class).logout();
    }

    /** Messages reach the observers; the open session counts no unread, the home screen does. */
    @Test
    public void unreadCountsOnlyOutsideTheChattingSession() {
        MsgService msgService = NIMClient.getService(MsgService.class);
        ImServer.send("msg_teacher", "msg_student", SessionTypeEnum.P2P, "first", null);
        // Runs the notifications posted to the main looper, so the observer lists are filled
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("msg_teacher", received.get(0).getSessionId());
        assertEquals("first", received.get(0).getContent());
        // One message arrived while no session was open, so the conversation shows one unread.
        assertEquals(1, lastChange().getUnreadCount());

        msgService.setChattingAccount("msg_teacher", SessionTypeEnum.P2P);
        ImServer.send("msg_teacher", "msg_student", SessionTypeEnum.P2P, "second", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, received.size());
        // With the teacher's session marked as chatting, the second message is still delivered but
        // leaves unread at zero.
        assertEquals(0, lastChange().getUnreadCount());

        msgService.setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        ImServer.send("msg_teacher", "msg_student", SessionTypeEnum.P2P, "third", null);
        shadowOf(Looper.getMainLooper()).idle();
        // After leaving the session, the third message gives an unread count of one, not an
        // addition to the first message's count, since the count had dropped to zero.
        assertEquals(1, lastChange().getUnreadCount());
        assertEquals("third", lastChange().getContent());
    }

    /**
     * Throws if no recent-contact update has arrived yet.
     */
    private RecentContact lastChange() {
        return changed.get(changed.size() - 1);
    }
}
