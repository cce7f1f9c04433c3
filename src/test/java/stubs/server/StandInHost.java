package stubs.server;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.netease.lbsservices.teacher.common.base.http.OkHttpClientUtils;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.helper.present.entity.LoginResult;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The one stand-in server of a test run (of each Robolectric sandbox), with app.host pointing at it
 * (HttpClientHelper keeps the host it first sees), a wait that runs the main looper, where the answers arrive, and sign-in.
 */
public final class StandInHost {

    private static StandInServer server;
    private static String host;

    public static synchronized StandInServer server() throws IOException {
        if (server == null) {
            server = new StandInServer();
            host = server.start();
        } else {
            // the host's player of an earlier test forgot the videos the stand-ins serve
            StandInServer.serveAgain();
        }
        // a test in another graphics mode runs in a Robolectric sandbox of its own, with its own
        // stand-in; app.host, one for the whole run, names this sandbox's
        System.setProperty("app.host", host);
        // before the application exists (a test's @BeforeClass) there is nothing to set up yet
        if (RuntimeEnvironment.getApplication() != null) {
            OkHttpClientUtils.init(RuntimeEnvironment.getApplication());
        }
        return server;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Calls and waits; the body of the answer, or "failure STATUS". */
    public static String call(Request request) throws InterruptedException {
        final String[] body = new String[1];
        request.send(new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                body[0] = response;
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String response) {
                body[0] = "failure " + statusCode;
            }
        });
        await(() -> body[0] != null);
        return body[0];
    }

    public interface Request {
        void send(TextResponseCallback callback);
    }

    /**
     * registerOrLogin with the passport; without a sign-in token or a code in it, the SMS code
     * that the stand-in sends to its phone is asked for and put in.
     */
    public static LoginResult signIn(final JSONObject passport) throws Exception {
        passport.put("channel", "1").put("deviceType", "1").put("imei", "test").put("userType", "1");
        if (!passport.has("ursToken") && !passport.has("smsCode")) {
            call(cb -> OkHttpClientUtils.getAsync(System.getProperty("app.host") + "/api/v1/auth/phone/"
                    + passport.optString("phone") + "/smscode", null, cb));
            passport.put("smsCode", server.store().smsCode(passport.optString("phone")));
        }
        final RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), passport.toString());
        return JSON.parseObject(call(cb -> OkHttpClientUtils.postAsync(System.getProperty("app.host") + "/api/v1/auth/registerOrLogin", body, cb)), LoginResult.class);
    }

    /** The batches the analytics receiver got so far. */
    public static com.alibaba.fastjson.JSONArray receivedEvents() {
        synchronized (server.store()) {
            return new com.alibaba.fastjson.JSONArray(new java.util.ArrayList<>(server.store().events));
        }
    }

    /** The reports of attending and leaving a class that the app server got. */
    public static com.alibaba.fastjson.JSONArray classReports() {
        synchronized (server.store()) {
            return new com.alibaba.fastjson.JSONArray(new java.util.ArrayList<>(server.store().classReports));
        }
    }

    /** The patch config the stand-in answers; a test may change it. */
    public static com.alibaba.fastjson.JSONObject patchConfig() {
        return server.store().data.getJSONObject("patch");
    }

    /** The app version the stand-in offers for update; a test may change it. */
    public static com.alibaba.fastjson.JSONObject appVersion() {
        return server.store().data.getJSONObject("version");
    }

    /** How many times the patch config was asked for. */
    public static int patchChecks() {
        synchronized (server.store()) {
            return server.store().patchChecks;
        }
    }

    /** The logs stored on the app server (its crash log). */
    public static com.alibaba.fastjson.JSONArray crashLogs() {
        synchronized (server.store()) {
            return new com.alibaba.fastjson.JSONArray(new java.util.ArrayList<>(server.store().crashLogs));
        }
    }

    /** The files the storage server took, by bucket/object. */
    public static java.util.Map<String, byte[]> uploads() {
        synchronized (server.store()) {
            return new java.util.HashMap<>(server.store().uploads);
        }
    }
}
