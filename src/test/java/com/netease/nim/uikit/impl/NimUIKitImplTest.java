package com.netease.nim.uikit.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.netease.nim.uikit.business.session.activity.MessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.viewholder.attachment.CourseAttachment;
import com.netease.nim.uikit.business.session.viewholder.attachment.CustomMessageType;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import braralix.plugin.inject.FlavorDependent;
import stubs.im.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NimUIKitImplTest {

    @After
    public void logout() {
        NIMClient.getService(AuthService.class).logout();
    }

    /** A course card shared from the detail page reaches the other account's recent contacts, unread. */
    @Test
    public void sharedCourseCardArrivesInRecentContactsWithUnreadCount() {
        ImServer.registerAccount("share_student", "t1");
        ImServer.registerAccount("share_friend", "t2");
        // init gets no saved login here, so login is explicit and the test can switch accounts
        // part way through.
        NIMClient.init(RuntimeEnvironment.getApplication(), null, null);
        AuthService auth = NIMClient.getService(AuthService.class);
        auth.login(new LoginInfo("share_student", "t1"));

        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // Besides opening the session, this call is what sends the card; the receiver-side checks
        // further down rely on it.
        NimUIKitImpl.startP2PSessionWithShare(detail, "share_friend", "6vydrv", "Math", "99.5", "http://img/1.png",
                CustomMessageType.COURSE);
        // The kit only starts an intent, so the test checks the intent's target class and its
        // session id extra rather than a running screen.
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("share_friend", opened.getStringExtra(MessageFragment.EXTRA_SESSION_ID));

        // Switching accounts: the sender logs out and the receiver logs in, and the receiver's
        // recents should hold the card.
        auth.logout();
        auth.login(new LoginInfo("share_friend", "t2"));
        MsgService msgService = NIMClient.getService(MsgService.class);
        // Registered before the query so the card's attach string is parsed into a
        // CourseAttachment; the instanceof check and the cast below depend on it.
        msgService.registerCustomAttachmentParser(new MsgAttachmentParser() {
            @Override
            public MsgAttachment parse(String attach) {
                return CourseAttachment.parse(attach);
            }
        });
        final List<RecentContact> recents = new ArrayList<>();
        // The callback fills recents only once the main looper is idled; onFailed and onException
        // leave the list empty, so the size check fails.
        msgService.queryRecentContacts().setCallback(new RequestCallback<List<RecentContact>>() {
            @Override
            public void onSuccess(List<RecentContact> param) {
                recents.addAll(param);
            }

            @Override
            public void onFailed(int code) {
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recents.size());
        RecentContact contact = recents.get(0);
        assertEquals("share_student", contact.getContactId());
        assertEquals(SessionTypeEnum.P2P, contact.getSessionType());
        assertEquals(1, contact.getUnreadCount());
        // The recent contact's content is the card's summary text, not the attach JSON.
        assertEquals("[课程卡片消息]", contact.getContent());
        assertTrue(contact.getAttachment() instanceof CourseAttachment);
        // The schedule hash id given when sharing survives the round trip through the server and
        // the parser.
        assertEquals("6vydrv", ((CourseAttachment) contact.getAttachment()).getScheduleHashId());
    }

    /** A course card shared from a page this version doesn't know still arrives as a course card. */
    @Test
    public void courseCardFromAnUnknownPageStillArrivesAsACard() {
        ImServer.registerAccount("card_friend", "t3");
        NIMClient.init(RuntimeEnvironment.getApplication(), null, null);
        NIMClient.getService(AuthService.class).login(new LoginInfo("card_friend", "t3"));
        // The parser comes from FlavorDependent rather than CourseAttachment.parse, so the cast
        // below checks what that parser returns for a messageType of GROUPON.
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(FlavorDependent.getInstance().getMsgAttachmentParser());
        List<IMMessage> received = new ArrayList<>();
        // A method reference used as the Observer, appending every delivered batch to received.
        Observer<List<IMMessage>> inbox = received::addAll;
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(inbox, true);

        // Pushed from the server side, so no sending UI or sender login is involved; the attach
        // string carries the type and the card data.
        ImServer.send("card_sharer", "card_friend", SessionTypeEnum.P2P, "[课程卡片消息]", "{\"type\":\"course\",\"data\":"
                + "{\"scheduleHashId\":\"6vydrv\",\"title\":\"Math\",\"price\":99.5,\"messageType\":\"GROUPON\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // Unregistering before the assertions keeps later deliveries out of the list.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(inbox, false);
        assertEquals(1, received.size());
        assertEquals("6vydrv", ((CourseAttachment) received.get(0).getAttachment()).getScheduleHashId());
    }
}
