package com.netease.neliveplayer;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.netease.lbsservices.teacher.helper.chatRoom.ChatRoomHelper;
import com.netease.lbsservices.teacher.helper.present.entity.LoginResult;
import com.netease.neliveplayer.sdk.NECallback;
import com.netease.neliveplayer.sdk.NEDefinitionData;
import com.netease.neliveplayer.sdk.NELivePlayer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import braralix.plugin.education.activity.ChatRoomActivity;
import braralix.plugin.player.media.NEVideoView;
import stubs.im.ImServer;
import stubs.server.LivePlayerHandler;
import stubs.server.StandInHost;
import user.common.data.UserCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandInHost.await;

@RunWith(RobolectricTestRunner.class)
public class NEMediaPlayerImplTest {

    /** The open class's stream, which the GSLB stand-in schedules onto two CDNs (live-streams.json). */
    private static final String STREAM = "rtmp://v1.live.media.example/live/open-math";
    /** An encrypted video of live-streams.json, its key, and the secret of the app that issues its tokens. */
    private static final String VIDEO = "http://v1.vod.media.example/vod/geometry-1.flv";
    private static final String KEY = "8a1f3c5e7b9d2f4a6c8e0b1d3f5a7c9e";
    private static final String SECRET = "5f1d2c7a9e";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void standIns() throws Exception {
        StandInHost.server();
    }

    /**
     * A live class in stream mode: GSLB puts the stream on one of its CDNs, where it plays; the
     * first-screen statistics reach the statistics server, and on leaving the session's log is
     * uploaded, as the stream's rules ask.
     */
    @Test
    public void aLiveClassStreamIsScheduledOntoACdnPlaysAndIsReported() throws Exception {
        List<String> cdns = Arrays.asList(cdn("/ws/live/open-math"), cdn("/dn/live/open-math"));
        LoginResult login = StandInHost.signIn(new org.json.JSONObject().put("phone", "13800000002"));
        ImServer.registerAccount(login.data.accid, login.data.nimToken);
        NIMClient.getService(AuthService.class).login(new LoginInfo(login.data.accid, login.data.nimToken));
        UserCache.setAccount(login.data.accid);
        // Reports from earlier tests stay on the handler, so only the reports after this count are
        // searched.
        int before = LivePlayerHandler.reports().size();

        ChatRoomHelper.startChatRoom(app, "c-open-math-2", STREAM, "19:00", "神奇的数字", false, 1, "room-open-math", 1, 3);
        Intent[] intent = new Intent[1];
        // The started intent is caught from the application's shadow, and the activity is built
        // from it by hand.
        await(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        ActivityController<ChatRoomActivity> controller = Robolectric.buildActivity(ChatRoomActivity.class, intent[0]).setup();
        ViewGroup master = (ViewGroup) controller.get().findViewById(braralix.plugin.R.id.master_video_layout);
        await(() -> master.getChildCount() == 1 && ((NEVideoView) master.getChildAt(0)).isPlaying());

        await(() -> report(cdns, before) != null);
        JSONObject report = report(cdns, before);
        // cdn_type follows the chosen address: a "/ws/" path is "ws", the other is "dnlive".
        assertEquals(report.getString("pull_url").contains("/ws/") ? "ws" : "dnlive", report.getString("cdn_type"));
        assertTrue(report.getString("request_id").startsWith("gslb-"));
        assertEquals("1", report.getString("connectStats"));

        controller.pause().stop().destroy();
        // Running the main looper for a second lets the work posted at destroy run before the test
        // waits for the log.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> uploadedLog(STREAM) != null);
        assertTrue(uploadedLog(STREAM).getString("sdkLog").contains("MEDIA_PREPARED"));
    }

    /** A CDN that drops the stream before it is prepared gives way to the next one GSLB named. */
    @Test
    public void whenTheFirstCdnFailsTheNextOnePlays() throws Exception {
        List<ShadowMediaPlayer> engines = new CopyOnWriteArrayList<>();
        // Every engine the player creates is captured, so the test can fail the first source and
        // then read that same engine's new source.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> engines.add(shadow));
        List<Integer> errors = new ArrayList<>();
        NELivePlayer player = NELivePlayer.create(app);
        player.setOnErrorListener((p, what, extra) -> errors.add(what));
        player.setDataSource(STREAM);
        player.prepareAsync();
        ShadowMediaPlayer engine = engines.get(0);
        DataSource first = engine.getDataSource();
        // An IO error before prepare. The player moves to the other CDN on the same engine without
        // passing the error on, so errors stays empty.
        engine.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        await(player::isPlaying);
        assertNotEquals(first, engine.getDataSource());
        List<DataSource> cdns = Arrays.asList(DataSource.toDataSource(cdn("/ws/live/open-math")), DataSource.toDataSource(cdn("/dn/live/open-math")));
        assertTrue(cdns.contains(first) && cdns.contains(engine.getDataSource()));
        assertTrue(errors.isEmpty());
        player.release();
    }

    /** Asking a playing stream for a definition it does not offer reports an error and keeps it playing. */
    @Test
    public void aDefinitionTheStreamDoesNotOfferIsRefusedAndPlayKeepsGoing() throws Exception {
        List<String> outcomes = new CopyOnWriteArrayList<>();
        NELivePlayer player = NELivePlayer.create(app);
        player.setDataSource(STREAM);
        player.prepareAsync();
        await(player::isPlaying);
        player.switchDefinition(NEDefinitionData.DefinitionType.SHD, new NECallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                outcomes.add("switched");
            }

            @Override
            public void onException(Throwable throwable) {
                outcomes.add("error");
            }
        });
        // The switch answers on the main looper; idling delivers the outcome before the assert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("error"), outcomes);
        assertTrue(player.isPlaying());
        player.release();
    }

    /**
     * The key tasks, answered by the key server: a wrong key is told apart (3) and not played; a
     * bad token (4) and a user the video is not for (5) get no key; a good token gets the key,
     * which checks and the video plays.
     */
    @Test
    public void theKeyTasksCheckKeysAndTokensBeforeTheVideoPlays() throws Exception {
        List<Integer> results = new CopyOnWriteArrayList<>();
        NELivePlayer player = NELivePlayer.create(app);
        player.setDataSource(VIDEO);

        byte[] wrong = hex(KEY);
        // One byte changed gives a key of the right length that does not match, reported as 3.
        wrong[0]++;
        player.prepareAsyncWithDecryptionKey(wrong, wrong.length, results::add);
        await(() -> results.size() == 1);
        // Tokens are in seconds and expire ten minutes ahead, so none times out during the test.
        long now = System.currentTimeMillis() / 1000;
        // A checksum made with "x" instead of the secret is a bad token (4).
        player.prepareAsyncWithDecryptionToken(token(now + 600, "x"), "v-geometry-1", "stu_lin", "flv", results::add);
        await(() -> results.size() == 2);
        // A valid token, but for stu_wang, whom the video is not for (5).
        player.prepareAsyncWithDecryptionToken(token(now + 600, SECRET), "v-geometry-1", "stu_wang", "flv", results::add);
        await(() -> results.size() == 3);
        // Results are in request order because each await waits for the previous task's answer.
        assertEquals(Arrays.asList(3, 4, 5), results);
        assertFalse(player.isPlaying());

        player.prepareAsyncWithDecryptionToken(token(now + 600, SECRET), "v-geometry-1", "stu_lin", "flv", results::add);
        await(() -> results.size() == 4 && player.isPlaying());
        assertEquals(1, (int) results.get(3));
        player.release();
    }

    /** A pull address on one of the stream's CDNs, which the GSLB stand-in puts on this machine. */
    private static String cdn(String path) {
        return System.getProperty("app.host").replace("http://", "rtmp://") + path;
    }

    /**
     * time is expire minus 600, and the checksum is sha1 of secret, nonce and time in that order.
     * For example, expire 1000 gives time=400, nonce=n1000, sha1(secret + "n1000" + "400").
     */
    private static String token(long expire, String secret) throws Exception {
        String time = Long.toString(expire - 600), nonce = "n" + expire;
        return "time=" + time + "&nonce=" + nonce + "&algo=sha1&checksum=" + LivePlayerHandler.sha1(secret + nonce + time)
                + "&tag=course-live&expire=" + expire;
    }

    /** The first report, from the given one on, of a session that played one of the addresses. */
    private static JSONObject report(List<String> urls, int from) {
        // The copy keeps the subList view valid while the handler goes on adding reports.
        List<JSONObject> reports = new ArrayList<>(LivePlayerHandler.reports());
        for (JSONObject report : reports.subList(from, reports.size())) {
            if (urls.contains(report.getString("pull_url"))) {
                return report;
            }
        }
        return null;
    }

    private static JSONObject uploadedLog(String url) {
        for (JSONObject log : LivePlayerHandler.logs()) {
            if (url.equals(log.getJSONObject("sdkInfo").getString("url"))) {
                return log;
            }
        }
        return null;
    }

    private static byte[] hex(String hex) {
        // Two hex digits make one byte: "0aff" gives {10, -1}. An odd last digit is dropped.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
