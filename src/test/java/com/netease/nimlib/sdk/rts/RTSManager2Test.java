package com.netease.nimlib.sdk.rts;

import android.os.Looper;

import com.netease.nimlib.rts.internal.net.RtsNetManager;
import com.netease.nimlib.rts.internal.net.auth_result;
import com.netease.nimlib.rts.internal.net.net_config;
import com.netease.nimlib.rts.internal.net.user_info;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.im.ImServer;
import stubs.im.RtsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandInHost.await;

/**
 * A multi-user session: the teacher logged in here creates and joins it; students on other devices
 * join through the RTS stand-in and the SDK's own RtsNetManager.
 */
@RunWith(RobolectricTestRunner.class)
public class RTSManager2Test {
    /**
     * What the student tunnels see, as "<account> got <text>" or "<account> saw <uid> leave".
     */
    private final List<String> peerEvents = new ArrayList<>();
    /**
     * Channel of the session, set by each student() call and used to look up the teacher's user
     * id.
     */
    private long channelId;

    @After
    public void logout() {
        NIMClient.getService(AuthService.class).logout();
    }

    private RtsNetManager student(String account, String session) {
        channelId = RtsServer.joinSession(account, session).getChannelId();
        RtsNetManager peer = new RtsNetManager(new RtsNetManager.NetEventListener() {
            public void onDataRecv(byte[] data, int len, long userid) {
                peerEvents.add(account + " got " + new String(data, 0, len));
            }

            public void onConnected() {
            }

            public void onError(int error) {
            }

            public void onServerDisconnected() {
            }

            public void onUserJoin(user_info info) {
            }

            public void onUserLeave(long userid, int reason) {
                peerEvents.add(account + " saw " + userid + " leave");
            }

            public void onLogin(auth_result auth) {
            }
        });
        net_config config = new net_config();
        config.channel_id = channelId;
        config.user_id = RtsServer.uid(channelId, account);
        config.proxy = RtsServer.DATA_RELAY;
        config.token = Long.toString(channelId).getBytes();
        // The && skips login when initialize fails, and either failure fails the test.
        assertTrue(peer.initialize() && peer.login(config));
        return peer;
    }

    @Test
    public void twoAccountsShareARoomAndALateJoinerIsNamed() throws Exception {
        for (String account : new String[]{"room_teacher", "room_s1", "room_s2"}) {
            ImServer.registerAccount(account, "t");
        }
        NIMClient.init(RuntimeEnvironment.getApplication(), null, null);
        NIMClient.getService(AuthService.class).login(new LoginInfo("room_teacher", "t"));
        RTSManager2 rts = RTSManager2.getInstance();
        List<String> states = new ArrayList<>();
        List<RTSTunData> received = new ArrayList<>();
        // Held here: the manager keeps observers registered before the join only weakly.
        Observer<RTSTunData> dataObserver = received::add;
        rts.observeReceiveData("class-1", dataObserver, true);
        // Only join and channel-established events are recorded; the other callbacks are not
        // needed for the checks.
        RTSChannelStateObserver stateObserver = new RTSChannelStateObserver() {
            public void onConnectResult(String sessionId, RTSTunnelType tunnelType, long result, int tunType,
                                        String desp) {
            }

            public void onUserJoin(String sessionId, RTSTunnelType tunnelType, String account) {
                states.add("join " + account);
            }

            public void onUserLeave(String sessionId, RTSTunnelType tunnelType, String account, int reason) {
            }

            public void onChannelEstablished(String sessionId, RTSTunnelType tunnelType) {
                states.add("established " + tunnelType);
            }

            public void onError(String sessionId, RTSTunnelType tunnelType, int err) {
            }

            public void onNetworkStatusChange(String sessionId, RTSTunnelType tunnelType, int value) {
            }

            public void onDisconnectServer(String sessionId, RTSTunnelType tunnelType) {
            }
        };
        rts.observeChannelState("class-1", stateObserver, true);

        List<String> results = new ArrayList<>();
        // The session must exist on the server before any student can join it, so the test waits
        // for this callback.
        rts.createSession("class-1", "math", callback(results, "created"));
        await(() -> results.contains("created"));
        RtsNetManager first = student("room_s1", "class-1");
        assertTrue(rts.joinSession("class-1", false, callback(results, "joined")));
        // The two state events may arrive in either order, so the wait counts them and the check
        // uses containsAll.
        await(() -> results.contains("joined") && states.size() == 2);
        assertTrue(states.containsAll(Arrays.asList("established DATA", "join room_s1")));

        // The RTSTunData names no target account and reaches room_s1, the only student so far. The
        // assertion right after shows it has been delivered by the time sendData returns.
        assertTrue(rts.sendData(new RTSTunData("class-1", "ink".getBytes(), 3)));
        assertEquals("[room_s1 got ink]", peerEvents.toString());
        long teacher = RtsServer.uid(channelId, "room_teacher");
        // Sent to user id 0 and checked without waiting, the data shows up as coming from room_s1.
        first.sendData("dot".getBytes(), 3, 0);
        assertEquals("room_s1", received.get(0).getAccount());

        // A student who joins after the teacher is unknown until the session asks the server, which names
        // and reports him.
        RtsNetManager second = student("room_s2", "class-1");
        second.sendData("early".getBytes(), 5, teacher);
        // Advances main-looper time by 600 ms so delayed work the session posted for the unknown
        // sender gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        await(() -> states.contains("join room_s2"));
        second.sendData("named".getBytes(), 5, teacher);
        // Only "dot" and "named" were delivered, because "early", sent while room_s2 was unknown,
        // never reaches the data observer.
        assertEquals(2, received.size());
        assertEquals("room_s2", received.get(1).getAccount());
        assertEquals("named", new String(received.get(1).getData(), 0, received.get(1).getLength()));

        // Leaving must also be seen by room_s1, whose tunnel reports the teacher's uid departing.
        assertTrue(rts.leaveSession("class-1", callback(results, "left")));
        await(() -> results.contains("left") && peerEvents.contains("room_s1 saw " + teacher + " leave"));
    }

    /**
     * Adapts RTSCallback to the results list. Success adds the given label, a failure adds "failed
     * <code>" and an exception adds its text, so the list shows what happened when an await does
     * not end.
     */
    private static <T> RTSCallback<T> callback(final List<String> results, final String done) {
        return new RTSCallback<T>() {
            public void onSuccess(T t) {
                results.add(done);
            }

            public void onFailed(int code) {
                results.add("failed " + code);
            }

            public void onException(Throwable exception) {
                results.add("exception " + exception);
            }
        };
    }
}
