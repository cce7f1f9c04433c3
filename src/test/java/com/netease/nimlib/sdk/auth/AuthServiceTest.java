package com.netease.nimlib.sdk.auth;

import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AuthServiceTest {
    /**
     * A per-instance field, so JUnit gives each test a fresh, empty list.
     */
    private final List<StatusCode> statuses = new ArrayList<>();
    private final Observer<StatusCode> observer = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode status) {
            statuses.add(status);
        }
    };

    @Before
    public void setUp() {
        ImServer.registerAccount("auth_student", "right");
        // Subscribed before any init so the first status of each test is recorded.
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(observer, true);
    }

    @After
    public void tearDown() {
        NIMClient.getService(AuthService.class).logout();
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(observer, false);
    }

    /**
     * A stale token fails with RES_EUIDPASS and ends in PWD_ERROR, a status that does not lead to
     * auto login.
     */
    @Test
    public void wrongTokenIsRefused() {
        // A one-element array lets the anonymous callback write the code; it stays 0 if onFailed
        // never runs, which fails the assertion.
        final int[] failed = {0};
        NIMClient.init(RuntimeEnvironment.getApplication(), null, null);
        NIMClient.getService(AuthService.class).login(new LoginInfo("auth_student", "stale"))
                .setCallback(new RequestCallback<LoginInfo>() {
                    @Override
                    public void onSuccess(LoginInfo param) {
                    }

                    @Override
                    public void onFailed(int code) {
                        failed[0] = code;
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ResponseCode.RES_EUIDPASS, failed[0]);
        assertEquals(StatusCode.PWD_ERROR, last());
        assertTrue(last().wontAutoLogin());
    }

    /** The saved login given to init logs in by itself; a kick from the server then reaches the observer. */
    @Test
    public void autoLoginThenKickOutReachesObserver() {
        NIMClient.init(RuntimeEnvironment.getApplication(), new LoginInfo("auth_student", "right"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StatusCode.LOGINED, last());

        ImServer.kick("auth_student");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StatusCode.KICKOUT, last());
        assertTrue(last().wontAutoLogin());
    }

    /**
     * Throws IndexOutOfBoundsException when no status has arrived, which fails the test instead of
     * returning null.
     */
    private StatusCode last() {
        return statuses.get(statuses.size() - 1);
    }
}
