/*
 * Stand-in for the real-time session (RTS) signalling of the IM cloud, which can't be had here.
 * It answers the RTS requests that ImServer.request hands it: a call between two accounts gets a
 * channel, a uid for each side and its tunnels at the relays (stubs.rtc.ChannelRelay); the callee
 * hears of it on its link, or later through keep-calling when it wasn't online. Answers, hang-ups
 * and control commands reach the other side's link. Named multi-user sessions are created, joined
 * (each member gets a uid) and asked which account a uid is.
 *
 * The public methods that take an account act as that account's client, so a test can play the
 * side that isn't logged in here; uid tells the uid an account has in a channel.
 */
package stubs.im;

import com.netease.nimlib.packet.marshal.model.PropertyMap;
import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.rts.net.protocol.model.tunnel.TunnelInfo;
import com.netease.nimlib.rts.protocol.packet.response.impl.AccountIdMappingMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.AccountMappingMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.CallControlMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.CallInviteMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.CallResponseMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.CalleeAckMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.ControlMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.HangUpMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.IncomingCallMessage;
import com.netease.nimlib.rts.protocol.packet.response.impl.RtsHeartbeatCmd;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RtsServer {
    /** The relays where the engines of a channel meet. */
    public static final String DATA_RELAY = "relay://rts-data";
    public static final String AUDIO_RELAY = "relay://rts-audio";

    private static final class Channel {
        final long id;
        final String name;
        final String extra;
        final List<RTSTunnelType> tunnelTypes;
        final Map<String, Long> uids = new LinkedHashMap<>();
        final List<String> unreached = new ArrayList<>();
        String callee;
        boolean answered;

        Channel(long id, String name, String extra, List<RTSTunnelType> tunnelTypes) {
            this.id = id;
            this.name = name;
            this.extra = extra;
            this.tunnelTypes = tunnelTypes;
        }

        long add(String accid) {
            Long uid = uids.get(accid);
            if (uid == null) {
                uid = ++lastUid;
                uids.put(accid, uid);
            }
            return uid;
        }

        List<TunnelInfo> tunnels() {
            List<TunnelInfo> list = new ArrayList<>();
            for (RTSTunnelType type : tunnelTypes) {
                list.add(new TunnelInfo(type, type == RTSTunnelType.AUDIO ? AUDIO_RELAY : DATA_RELAY, null, null));
            }
            return list;
        }

        IncomingCallMessage incoming(String caller) {
            RTSNotifyOption option = null;
            if (extra != null) {
                option = new RTSNotifyOption();
                option.extendMessage = extra;
            }
            return new IncomingCallMessage(id, caller, uids.get(callee), new HashMap<>(uids), tunnelTypes, tunnels(),
                    "s" + id, System.currentTimeMillis(), option);
        }
    }

    private static final Map<Long, Channel> channels = new HashMap<>();
    private static final Map<String, Channel> rooms = new HashMap<>();
    private static long lastChannel = 100000;
    private static long lastUid = 1000;

    private RtsServer() {
    }

    /** The answer to the request of accid's client, or null for a request without one. */
    static Response request(String accid, Request request) {
        PropertyMap body = request.getBody();
        Response answer;
        switch (request.getCommandId()) {
            case 1:
                List<RTSTunnelType> types = new ArrayList<>();
                for (String value : body.getString(2).split(",")) {
                    types.add(RTSTunnelType.typeOfValue(Byte.parseByte(value)));
                }
                answer = call(accid, body.getString(1), types, body.getString(3));
                break;
            case 2:
                answer = keepCalling(body.getLong(1));
                break;
            case 4:
                answer = createSession(body.getString(1), body.getString(2));
                break;
            case 8:
                answer = hangUp(accid, body.getLong(1));
                break;
            case 10:
                answer = control(accid, body.getLong(1), (byte) body.getInteger(2), body.getString(3));
                break;
            case 12:
                hangUp(accid, body.getLong(1));
                return null;
            case 13:
                answer = answer(accid, body.getLong(1), body.getInteger(2) == 1);
                break;
            case 14:
                answer = joinSession(accid, body.getString(1));
                break;
            case 15:
                List<Long> uids = new ArrayList<>();
                for (String value : body.getString(2).split(",")) {
                    uids.add(Long.parseLong(value));
                }
                queryAccounts(accid, body.getString(1), uids);
                return null;
            default:
                return null;
        }
        return answer.answer(request);
    }

    /** from calls to; the answer carries the channel. */
    public static CallInviteMessage call(String from, String to, List<RTSTunnelType> tunnelTypes, String extra) {
        if (!ImServer.hasAccount(to)) {
            return (CallInviteMessage) new CallInviteMessage(0, 0, null, tunnelTypes, null, null, 0, null)
                    .setCode(ResponseCode.RES_ENONEXIST);
        }
        Channel channel;
        synchronized (RtsServer.class) {
            channel = new Channel(++lastChannel, null, extra, tunnelTypes);
            channel.add(from);
            channel.add(to);
            channel.callee = to;
            channels.put(channel.id, channel);
        }
        if (!ImServer.push(to, channel.incoming(from))) {
            synchronized (RtsServer.class) {
                channel.unreached.add(to);
            }
        }
        synchronized (RtsServer.class) {
            return new CallInviteMessage(channel.id, channel.uids.get(from), new HashMap<>(channel.uids), tunnelTypes,
                    channel.tunnels(), "s" + channel.id, System.currentTimeMillis(), new ArrayList<>(channel.unreached));
        }
    }

    /** Calls again the callees that weren't online; the answer lists those still not reached. */
    static AccountMappingMessage keepCalling(long channelId) {
        Channel channel;
        List<String> unreached;
        synchronized (RtsServer.class) {
            channel = channels.get(channelId);
            if (channel == null) {
                return (AccountMappingMessage) new AccountMappingMessage(null).setCode(ResponseCode.RES_ENONEXIST);
            }
            unreached = new ArrayList<>(channel.unreached);
        }
        String caller = channel.uids.keySet().iterator().next();
        List<String> still = new ArrayList<>();
        for (String accid : unreached) {
            if (!ImServer.push(accid, channel.incoming(caller))) {
                still.add(accid);
            }
        }
        synchronized (RtsServer.class) {
            channel.unreached.retainAll(still);
        }
        return new AccountMappingMessage(still);
    }

    /** The callee accepts or rejects; the caller hears of it. */
    public static CallResponseMessage answer(String accid, long channelId, boolean agree) {
        Channel channel;
        String caller;
        synchronized (RtsServer.class) {
            channel = channels.get(channelId);
            if (channel == null || !accid.equals(channel.callee) || channel.answered) {
                return (CallResponseMessage) new CallResponseMessage().setCode(ResponseCode.RES_FORBIDDEN);
            }
            channel.answered = true;
            channel.unreached.clear();
            caller = channel.uids.keySet().iterator().next();
            if (!agree) {
                channels.remove(channelId);
            }
        }
        ImServer.push(caller, new CalleeAckMessage(channelId, accid, agree));
        return new CallResponseMessage();
    }

    /** accid leaves the call, which ends it; the other side hears of it. */
    public static CallControlMessage hangUp(String accid, long channelId) {
        List<String> others = others(accid, channelId);
        if (others == null) {
            return (CallControlMessage) new CallControlMessage(8).setCode(ResponseCode.RES_ENONEXIST);
        }
        synchronized (RtsServer.class) {
            channels.remove(channelId);
        }
        for (String other : others) {
            ImServer.push(other, new HangUpMessage(channelId, accid, null));
        }
        return new CallControlMessage(8);
    }

    public static CallControlMessage control(String accid, long channelId, byte command, String content) {
        List<String> others = others(accid, channelId);
        if (others == null) {
            return (CallControlMessage) new CallControlMessage(10).setCode(ResponseCode.RES_ENONEXIST);
        }
        for (String other : others) {
            ImServer.push(other, new ControlMessage(channelId, accid, command, content));
        }
        return new CallControlMessage(10);
    }

    public static synchronized CallControlMessage createSession(String name, String extra) {
        if (rooms.containsKey(name)) {
            return (CallControlMessage) new CallControlMessage(4).setCode(ResponseCode.RES_FORBIDDEN);
        }
        Channel channel = new Channel(++lastChannel, name, extra, Collections.singletonList(RTSTunnelType.DATA));
        channels.put(channel.id, channel);
        rooms.put(name, channel);
        return new CallControlMessage(4);
    }

    /** accid joins the named session; the answer has its channel, every member's uid and its tunnel. */
    public static synchronized RtsHeartbeatCmd joinSession(String accid, String name) {
        Channel channel = rooms.get(name);
        if (channel == null) {
            return (RtsHeartbeatCmd) new RtsHeartbeatCmd(name, 0, null, null, null).setCode(ResponseCode.RES_ENONEXIST);
        }
        channel.add(accid);
        return new RtsHeartbeatCmd(name, channel.id, new HashMap<>(channel.uids), channel.tunnels().get(0),
                channel.extra);
    }

    /** accid's client hears which accounts the uids of the named session are. */
    static void queryAccounts(String accid, String name, List<Long> uids) {
        Map<String, Long> found = new HashMap<>();
        long channelId;
        synchronized (RtsServer.class) {
            Channel channel = rooms.get(name);
            if (channel == null) {
                return;
            }
            channelId = channel.id;
            for (Map.Entry<String, Long> entry : channel.uids.entrySet()) {
                if (uids.contains(entry.getValue())) {
                    found.put(entry.getKey(), entry.getValue());
                }
            }
        }
        ImServer.push(accid, new AccountIdMappingMessage(channelId, found));
    }

    public static synchronized Long uid(long channelId, String accid) {
        Channel channel = channels.get(channelId);
        return channel == null ? null : channel.uids.get(accid);
    }

    /** The other sides of accid in the channel, or null when it isn't one of them. */
    private static synchronized List<String> others(String accid, long channelId) {
        Channel channel = channels.get(channelId);
        if (channel == null || !channel.uids.containsKey(accid)) {
            return null;
        }
        List<String> others = new ArrayList<>(channel.uids.keySet());
        others.remove(accid);
        return others;
    }
}
