/*
 * Tests how OkHttpClientUtils reports failures and keeps its session, against the server
 * StandInHost.server() starts, whose address the tests read from the app.host property. The first
 * test makes two requests, one to a port nobody listens on and one to a path the server lacks, and
 * checks what reaches onFailure each time. The second test signs in, calls the info endpoint,
 * clears the cookies, inits again and checks the same call now has no session. Callbacks write
 * into final arrays, and StandInHost.await polls until a callback has filled its first slot.
 */
package com.netease.lbsservices.teacher.common.base.http;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;

import stubs.server.StandInHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OkHttpClientUtilsTest {

    @Test
    public void failuresReachTheMainThreadWithStatusAndBody() throws Exception {
        StandInHost.server();
        // Binding port 0 lets the system choose a free port, and closing the socket at once leaves
        // that port with no listener, so the connection is refused.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // refused holds the callback's looper, status, throwable and body; missing holds the
        // status and body.
        final Object[] refused = new Object[4];
        final Object[] missing = new Object[2];
        OkHttpClientUtils.getAsync("http://127.0.0.1:" + closed + "/api/v1/student/info", null, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String response) {
                // Recording the looper shows which thread ran the callback.
                refused[0] = Looper.myLooper();
                refused[1] = statusCode;
                refused[2] = throwable;
                // The prefix turns a null response into the text "body null", so the assertion
                // below checks the null body as text.
                refused[3] = "body " + response;
            }
        });
        StandInHost.await(() -> refused[0] != null);
        assertSame(Looper.getMainLooper(), refused[0]);
        // A refused connection gets no HTTP response, so the status is 0 and the error is an
        // IOException.
        assertEquals(0, refused[1]);
        assertTrue(refused[2] instanceof IOException);
        assertEquals("body null", refused[3]);

        OkHttpClientUtils.getAsync(System.getProperty("app.host") + "/pub/nothing", null, new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String response) {
                missing[0] = statusCode;
                missing[1] = response;
            }
        });
        StandInHost.await(() -> missing[0] != null);
        // The server's 404 still reaches onFailure, with its error body as the response.
        assertEquals(404, missing[0]);
        assertTrue(((String) missing[1]).contains("no such path"));
    }

    @Test
    public void theSessionOutlivesARestartUntilClearCookie() throws Exception {
        StandInHost.server();
        StandInHost.signIn(new JSONObject().put("phone", "13800000001"));
        final String info = System.getProperty("app.host") + "/api/v1/student/info";
        // Init runs before the first call; the second init after clearCookie starts the client
        // again without the old cookies.
        OkHttpClientUtils.init(RuntimeEnvironment.getApplication());
        assertEquals(200, new JSONObject(StandInHost.call(cb -> OkHttpClientUtils.getAsync(info, null, cb))).getInt("status"));
        OkHttpClientUtils.clearCookie();
        OkHttpClientUtils.init(RuntimeEnvironment.getApplication());
        JSONObject after = new JSONObject(StandInHost.call(cb -> OkHttpClientUtils.getAsync(info, null, cb)));
        // Without the session the JSON body carries status -1 and no data field.
        assertEquals(-1, after.getInt("status"));
        assertNull(after.opt("data"));
    }
}
