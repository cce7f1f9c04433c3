package com.netease.lbsservices.teacher.common.tinker.app;

import android.content.Context;
import android.os.Looper;

import com.netease.nimlib.NimCore;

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
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = SavedLoginStartTest.SavedLoginApp.class)
public class SavedLoginStartTest {

    /** A device where the student logged in to the IM before: the account and token are saved. */
    public static class SavedLoginApp extends NBApplication {
        @Override
        protected void attachBaseContext(Context base) {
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

    @Test
    public void savedImCredentialsLogInAtStart() {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Stu_1", NimCore.getAccount());
        assertEquals("stu_1", UserCache.getAccount());
    }
}
