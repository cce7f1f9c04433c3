/*
 * Starts the app as on a device where the IM login was saved. SavedLoginApp registers the account
 * at ImServer and writes its account and token into the hlhk_im_auth preferences. It does this
 * before NBApplication's own attachBaseContext runs. The test checks that the start logged that
 * account in, and that a message sent to it afterwards reaches the unread-badge listener.
 */
package com.netease.lbsservices.teacher.common.tinker.app;

import android.content.Context;
import android.os.Looper;

import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import stubs.im.ImServer;
import stubs.server.StandInHost;
import user.common.data.UserCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = SavedLoginStartTest.SavedLoginApp.class)
public class SavedLoginStartTest {

    /** A device where the student logged in to the IM before: the account and token are saved. */
    public static class SavedLoginApp extends NBApplication {
        @Override
        protected void attachBaseContext(Context base) {
            // The account and the saved login must both be in place before
            // super.attachBaseContext, since the start reads them; commit writes the values before
            // it returns.
            ImServer.registerAccount("Stu_1", "token-1");
            base.getSharedPreferences("hlhk_im_auth", Context.MODE_PRIVATE).edit()
                    .putString("account", "Stu_1").putString("token", "token-1").commit();
            super.attachBaseContext(base);
        }
    }

    @BeforeClass
    public static void standIns() throws IOException {
        StandInHost.server();
    }

    /** The start logs the saved account in, and from then on a new message reaches the unread badge. */
    @Test
    public void savedImCredentialsLogInAtStart() {
        // Idling the main looper runs the login work the start posted there.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stu_1", NimCore.getAccount());
        // UserCache keeps the account in lower case, while NimCore keeps it as registered.
        assertEquals("stu_1", UserCache.getAccount());

        final int[] badgeUpdates = {0};
        RunTimeDataManager.getInstance().registerNotifyMember(() -> badgeUpdates[0]++);
        // The sender is registered at ImServer before it sends.
        ImServer.registerAccount("teacher_1", "token-2");
        ImServer.send("teacher_1", "Stu_1", SessionTypeEnum.P2P, "see you in class", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The test only needs the count to be above zero, since one message may update the badge
        // more than once.
        assertTrue(badgeUpdates[0] > 0);
    }
}
