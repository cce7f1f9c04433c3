package com.netease.nimlib.sdk.rts;

import com.netease.nimlib.rts.internal.net.RtsNetManager;
import com.netease.nimlib.rts.internal.net.auth_result;
import com.netease.nimlib.rts.internal.net.net_config;
import com.netease.nimlib.rts.internal.net.user_info;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.rts.constant.RTSEventType;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSOptions;
import com.netease.nimlib.sdk.rts.model.RTSTunData;
import com.netease.nrtc.engine.rawapi.IRtcEngine;
import com.netease.nrtc.engine.rawapi.IRtcEventHandler;
import com.netease.nrtc.engine.rawapi.RtcConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.im.RtsServer;
import stubs.im.ImServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static stubs.server.StandInHost.await;

/**
 * Point-to-point sessions between the account logged in here and one on another device, which the
 * test plays: its answers through the RTS stand-in, its data tunnel through the SDK's own
 * RtsNetManager (and, for audio, its own engine).
 */
@RunWith(RobolectricTestRunner.class)
public class RTSManagerTest {
    /**
     * Set by login(), which each test calls first.
     */
    private RTSManager rts;
    /**
     * Channel events in "established <tunnel>" and "join <tunnel> <account>" form, filled by
     * observe().
     */
    private final List<String> channelEvents = new ArrayList<>();
    /**
     * What the remote tunnel sees: "data <text> from <uid>" and "leave <uid>".
     */
    private final List<String> peerEvents = new ArrayList<>();
    /**
     * Data the local session received, in arrival order.
     */
    private final List<RTSTunData> received = new ArrayList<>();

    @After
    public void logout() {
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * Each account's password is "t-" plus its name, so the login of me matches its registration.
     */
    private void login(String me, String other) {
        ImServer.registerAccount(me, "t-" + me);
        ImServer.registerAccount(other, "t-" + other);
        NIMClient.init(RuntimeEnvironment.getApplication(), null, null);
        NIMClient.getService(AuthService.class).login(new LoginInfo(me, "t-" + me));
        rts = RTSManager.getInstance();
    }

    /** Records the events of the session's channels as "established DATA", "join DATA b", .... */
    private void observe(String sessionId) {
        // A dynamic proxy implements the observer so only two methods need handling; args[1] is
        // the tunnel type and args[2] the account.
        rts.observeChannelState(sessionId, (RTSChannelStateObserver) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RTSChannelStateObserver.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onChannelEstablished")) {
                        channelEvents.add("established " + args[1]);
                    } else if (method.getName().equals("onUserJoin")) {
                        channelEvents.add("join " + args[1] + " " + args[2]);
                    }
                    return null;
                }), true);
        rts.observeReceiveData(sessionId, received::add, true);
    }

    /** The other device's data tunnel, signed in to the channel as account. */
    private RtsNetManager peer(long channelId, String account) {
        // Records data with the sender's uid, and departures; the other listener events are
        // ignored.
        RtsNetManager peer = new RtsNetManager(new RtsNetManager.NetEventListener() {
            public void onDataRecv(byte[] data, int len, long userid) {
                peerEvents.add("data " + new String(data, 0, len) + " from " + userid);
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
                peerEvents.add("leave " + userid);
            }

            public void onLogin(auth_result auth) {
            }
        });
        net_config config = new net_config();
        config.channel_id = channelId;
        config.user_id = RtsServer.uid(channelId, account);
        config.proxy = RtsServer.DATA_RELAY;
        config.token = Long.toString(channelId).getBytes();
        assertTrue(peer.initialize() && peer.login(config));
        return peer;
    }

    /**
     * Adds each success result to the list; a failure or exception is thrown as AssertionError
     * instead of being recorded.
     */
    private static <T> RTSCallback<T> into(final List<T> results) {
        return new RTSCallback<T>() {
            public void onSuccess(T t) {
                results.add(t);
            }

            public void onFailed(int code) {
                throw new AssertionError("failed " + code);
            }

            public void onException(Throwable exception) {
                throw new AssertionError(exception);
            }
        };
    }

    @Test
    public void startedSessionCarriesDataBothWaysUntilClosed() throws Exception {
        login("rts_a", "rts_b");
        List<RTSData> started = new ArrayList<>();
        // start returns the local session id at once; the channel id comes later, with the RTSData
        // handed to the callback.
        String sessionId = rts.start("rts_b", Collections.singletonList(RTSTunnelType.DATA), new RTSOptions(), null,
                into(started));
        assertNotNull(sessionId);
        await(() -> !started.isEmpty());
        long channelId = started.get(0).getChannelId();
        // The local account's uid in the channel, which the peer uses to address data and reports
        // on leave.
        long me = RtsServer.uid(channelId, "rts_a");
        List<RTSCalleeAckEvent> acks = new ArrayList<>();
        // Registered before the answer is sent, so the acceptance event is not missed.
        rts.observeCalleeAckNotification(sessionId, acks::add, true);
        observe(sessionId);

        RtsServer.answer("rts_b", channelId, true);
        await(() -> !acks.isEmpty());
        assertEquals(RTSEventType.CALLEE_ACK_AGREE, acks.get(0).getEvent());
        assertTrue(acks.get(0).isTunReady());
        RtsNetManager peer = peer(channelId, "rts_b");
        // Both events arrive only after the peer's tunnel has signed in, with established first
        // and the join second.
        await(() -> channelEvents.size() == 2);
        assertEquals("[established DATA, join DATA rts_b]", channelEvents.toString());

        assertTrue(rts.sendData(new RTSTunData(sessionId, "rts_b", "ping".getBytes(), 4)));
        // The peer passes five bytes with a length of 4, so only "pong" goes out, and the local
        // observer gets exactly that.
        assertTrue(peer.sendData("pong!".getBytes(), 4, me));
        // The local send, aimed at rts_b, arrives tagged with the local uid.
        assertEquals("[data ping from " + me + "]", peerEvents.toString());
        assertEquals(1, received.size());
        assertEquals("rts_b", received.get(0).getAccount());
        assertEquals("pong", new String(received.get(0).getData(), 0, received.get(0).getLength()));

        List<Void> closed = new ArrayList<>();
        // close returns true and its callback delivers a Void result. The peer then sees the local
        // uid leave, and sending on the closed session returns false.
        assertTrue(rts.close(sessionId, into(closed)));
        await(() -> closed.size() == 1 && peerEvents.contains("leave " + me));
        assertFalse(rts.sendData(new RTSTunData(sessionId, "rts_b", "late".getBytes(), 4)));
    }

    @Test
    public void incomingCallIsAcceptedAndEndsWhenTheCallerHangsUp() throws Exception {
        login("rts_d", "rts_c");
        List<RTSData> incoming = new ArrayList<>();
        Observer<RTSData> incomingObserver = incoming::add;
        // Removed again once the first call arrives, so only one incoming session is recorded.
        rts.observeIncomingSession(incomingObserver, true);
        long channelId = RtsServer.call("rts_c", "rts_d", Collections.singletonList(RTSTunnelType.DATA), "board")
                .getChannelId();
        await(() -> !incoming.isEmpty());
        rts.observeIncomingSession(incomingObserver, false);
        RTSData call = incoming.get(0);
        assertEquals("rts_c", call.getAccount());
        assertEquals("board", call.getExtra());
        String sessionId = call.getLocalSessionId();
        observe(sessionId);
        List<RTSCommonEvent> hangUps = new ArrayList<>();
        rts.observeHangUpNotification(sessionId, hangUps::add, true);

        List<Boolean> accepted = new ArrayList<>();
        // Accepting yields true in the callback; only then does the caller's tunnel sign in and
        // send.
        assertTrue(rts.accept(sessionId, new RTSOptions(), into(accepted)));
        await(() -> !accepted.isEmpty());
        assertTrue(accepted.get(0));
        RtsNetManager peer = peer(channelId, "rts_c");
        // Sent to user id 0 and, once delivered, attributed to the caller.
        assertTrue(peer.sendData("x1".getBytes(), 2, 0));
        await(() -> received.size() == 1);
        assertEquals("rts_c", received.get(0).getAccount());

        // The caller's hang-up reaches the hang-up observer as PEER_HANG_UP and ends the session,
        // so a later send returns false.
        RtsServer.hangUp("rts_c", channelId);
        await(() -> hangUps.size() == 1);
        assertEquals(RTSEventType.PEER_HANG_UP, hangUps.get(0).getEvent());
        assertFalse(rts.sendData(new RTSTunData(sessionId, "rts_c", "late".getBytes(), 4)));
    }

    @Test
    public void audioPeerJoiningEstablishesTheAudioChannelOnly() throws Exception {
        login("rts_e", "rts_f");
        List<RTSData> started = new ArrayList<>();
        // Only the audio tunnel is requested, so no data channel should be established.
        String sessionId = rts.start("rts_f", Collections.singletonList(RTSTunnelType.AUDIO), new RTSOptions(), null,
                into(started));
        await(() -> !started.isEmpty());
        long channelId = started.get(0).getChannelId();
        observe(sessionId);
        RtsServer.answer("rts_f", channelId, true);

        // The remote side joins with its own engine, whose event handler is a proxy that ignores
        // every call.
        IRtcEngine peer = IRtcEngine.create(RuntimeEnvironment.getApplication(), null,
                (IRtcEventHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{IRtcEventHandler.class}, (proxy, method, args) -> null), null);
        RtcConfig config = new RtcConfig();
        config.channel = channelId;
        config.userId = RtsServer.uid(channelId, "rts_f");
        config.proxy = RtsServer.AUDIO_RELAY;
        // Uses the same channel, uid and token scheme as peer(), but through the audio relay.
        config.encryptToken = Long.toString(channelId).getBytes();
        assertEquals(0, peer.joinChannel(config, 0));
        // Once rts_f shows up on AUDIO, that channel is established and no DATA channel is.
        await(() -> channelEvents.contains("join AUDIO rts_f"));
        assertTrue(channelEvents.contains("established AUDIO"));
        assertFalse(channelEvents.contains("established DATA"));
        // Leaves and frees the peer engine, then closes the local session without a callback.
        peer.leaveChannel();
        peer.dispose();
        rts.close(sessionId, null);
    }
}
