/*
 * Stand-in for the IM (NIM) cloud, which can't be had here. It runs in-process behind the
 * SDK's services (com.netease.nimlib.*), which reach it through a Link. It holds the accounts and
 * their tokens, teams, chat rooms and their members, the message history of each session, and per
 * account the recent contacts with their unread counts. It refuses a login whose token it doesn't
 * know (302), delivers each message to the online link of every other side, and can kick a login
 * out (KICKOUT).
 *
 * The app server's stand-in registers the accid and token it hands out at login with
 * registerAccount; createTeam and createChatRoom/enterChatRoom set up teams and live-class rooms;
 * send is the server-side send (a message from any account, as the app server would send it).
 * A chat room's messages reach its members online; its members entering and leaving and the
 * changes of its information reach them as notification messages (ChatRoomNotificationAttachment).
 * Custom notifications go to one account's link and are kept nowhere. Each account has one uid in
 * the real-time rooms.
 * The other packets of a client (real-time sessions, documents) go through request to RtsServer
 * and DocServer, whose pushes reach a link through push.
 */
package stubs.im;

import com.netease.nimlib.document.DMServiceImpl;
import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.rts.service.impl.RtsServiceImpl;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ImServer {

    /** A logged-in client, told of the messages sent to its account and of being kicked out. */
    public interface Link {
        void onMessage(Msg msg);

        void onKick(StatusCode code);

        /** A packet of another service: an answer or a push. */
        void onPacket(Response packet);

        /** A custom notification from another account. */
        default void onNotification(String from, String content) {
        }
    }

    /** A message as the server keeps it; the attachment is the sender's json. */
    public static final class Msg {
        public final String uuid, from, to, content, attach, pushContent;
        public final SessionTypeEnum sessionType;
        public final Map<String, Object> pushPayload;
        public final long time;

        public Msg(String uuid, String from, String to, SessionTypeEnum sessionType, String content, String attach,
                   String pushContent, Map<String, Object> pushPayload, long time) {
            this.uuid = uuid;
            this.from = from;
            this.to = to;
            this.sessionType = sessionType;
            this.content = content;
            this.attach = attach;
            this.pushContent = pushContent;
            this.pushPayload = pushPayload;
            this.time = time;
        }
    }

    /** One account's view of a session: the last message and how many it hasn't read. */
    public static final class Recent {
        public final String contactId;
        public final SessionTypeEnum sessionType;
        public Msg last;
        public int unread;

        Recent(String contactId, SessionTypeEnum sessionType) {
            this.contactId = contactId;
            this.sessionType = sessionType;
        }

        Recent copy() {
            Recent copy = new Recent(contactId, sessionType);
            copy.last = last;
            copy.unread = unread;
            return copy;
        }
    }

    public static final class Team {
        public final String id, name;
        public final Set<String> members;

        Team(String id, String name, Set<String> members) {
            this.id = id;
            this.name = name;
            this.members = members;
        }
    }

    public static final class Room {
        public final String id, creator;
        public final Map<String, Object> extension;
        public final Set<String> members = new LinkedHashSet<>();
        /** The room's queue (the microphone queue of a live class): key, value. */
        public final Map<String, String> queue = new LinkedHashMap<>();

        Room(String id, String creator, Map<String, Object> extension) {
            this.id = id;
            this.creator = creator;
            this.extension = extension;
        }
    }

    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, Link> online = new HashMap<>();
    private static final Map<String, Team> teams = new HashMap<>();
    private static final Map<String, Room> rooms = new HashMap<>();
    /**
     * Messages are kept only in this process's memory and are gone when it ends, unlike the NIM
     * cloud, which keeps a session's history on its servers.
     */
    private static final Map<String, List<Msg>> history = new HashMap<>();
    private static final Map<String, Map<String, Recent>> recents = new HashMap<>();
    private static final Map<String, String> chatting = new HashMap<>();
    private static final Map<String, Long> uids = new HashMap<>();

    private ImServer() {
    }

    // ---- for the app server's stand-in and the tests

    /** Adds the account, or gives it a new token. */
    public static synchronized void registerAccount(String accid, String token) {
        tokens.put(accid, token);
    }

    public static synchronized void createTeam(String tid, String name, String... members) {
        teams.put(tid, new Team(tid, name, new LinkedHashSet<>(Arrays.asList(members))));
    }

    public static synchronized void createChatRoom(String roomId, String creator, Map<String, Object> extension) {
        Room room = new Room(roomId, creator, extension == null ? new HashMap<String, Object>() : new HashMap<>(extension));
        room.members.add(creator);
        rooms.put(roomId, room);
    }

    /** The account enters; every member online, the account too, hears of it. */
    public static int enterChatRoom(String roomId, String accid) {
        synchronized (ImServer.class) {
            Room room = rooms.get(roomId);
            if (room == null) {
                return ResponseCode.RES_ENONEXIST;
            }
            room.members.add(accid);
        }
        notifyRoom(roomId, accid, NotificationType.ChatRoomMemberIn, Collections.singletonList(accid), null);
        return ResponseCode.RES_SUCCESS;
    }

    /** The creator changes the room's extension; the members online hear of the change. */
    public static int updateChatRoom(String roomId, Map<String, Object> changes) {
        String creator;
        synchronized (ImServer.class) {
            Room room = rooms.get(roomId);
            if (room == null) {
                return ResponseCode.RES_ENONEXIST;
            }
            room.extension.putAll(changes);
            creator = room.creator;
        }
        notifyRoom(roomId, creator, NotificationType.ChatRoomInfoUpdated, Collections.<String>emptyList(), changes);
        return ResponseCode.RES_SUCCESS;
    }

    public static synchronized int updateChatRoomQueue(String roomId, String key, String value) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return ResponseCode.RES_ENONEXIST;
        }
        room.queue.put(key, value);
        return ResponseCode.RES_SUCCESS;
    }

    public static synchronized int pollChatRoomQueue(String roomId, String key) {
        Room room = rooms.get(roomId);
        if (room == null || room.queue.remove(key) == null) {
            return ResponseCode.RES_ENONEXIST;
        }
        return ResponseCode.RES_SUCCESS;
    }

    /** The account's uid in the real-time rooms, given on first use. */
    public static synchronized long uid(String accid) {
        Long uid = uids.get(accid);
        if (uid == null) {
            uid = 10000L + uids.size() + 1;
            uids.put(accid, uid);
        }
        return uid;
    }

    public static synchronized String account(long uid) {
        for (Map.Entry<String, Long> entry : uids.entrySet()) {
            if (entry.getValue() == uid) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** A custom notification to one account's link; RES_ENONEXIST when it isn't online. */
    public static int sendNotification(String from, String to, String content) {
        Link link;
        synchronized (ImServer.class) {
            link = online.get(to);
        }
        if (link == null) {
            return ResponseCode.RES_ENONEXIST;
        }
        link.onNotification(from, content);
        return ResponseCode.RES_SUCCESS;
    }

    /** Drops the account's login; its client gets KICKOUT. */
    public static void kick(String accid) {
        Link link;
        synchronized (ImServer.class) {
            link = online.remove(accid);
        }
        if (link != null) {
            link.onKick(StatusCode.KICKOUT);
        }
    }

    /** Server-side send from any account. */
    public static int send(String from, String to, SessionTypeEnum sessionType, String content, String attach) {
        return send(new Msg(UUID.randomUUID().toString(), from, to, sessionType, content, attach, null, null,
                System.currentTimeMillis()));
    }

    // ---- for the SDK's services

    public static synchronized boolean hasAccount(String accid) {
        return tokens.containsKey(accid);
    }

    /** The answer to a request of the account's client, or null when it has none. */
    public static Response request(String accid, Request request) {
        switch (request.getServiceId()) {
            case RtsServiceImpl.SERVICE_ID:
                return RtsServer.request(accid, request);
            case DMServiceImpl.SERVICE_ID:
                return DocServer.request(accid, request);
            default:
                return null;
        }
    }

    /** Hands the packet to the account's link; false when it isn't online. */
    public static boolean push(String accid, Response packet) {
        Link link;
        synchronized (ImServer.class) {
            link = online.get(accid);
        }
        if (link != null) {
            link.onPacket(packet);
        }
        return link != null;
    }

    public static synchronized int login(String accid, String token, Link link) {
        if (token == null || !token.equals(tokens.get(accid))) {
            return ResponseCode.RES_EUIDPASS;
        }
        // A second login replaces the earlier link without telling it. The NIM cloud instead kicks
        // out an earlier login of the same kind of client, with KICKOUT.
        online.put(accid, link);
        return ResponseCode.RES_SUCCESS;
    }

    public static synchronized void logout(String accid, Link link) {
        if (online.get(accid) == link) {
            online.remove(accid);
            chatting.remove(accid);
        }
    }

    /**
     * Stores the message, updates the recent contacts of every side and delivers it to the others
     * online; a chat room's message is only delivered.
     */
    public static int send(Msg msg) {
        // A chat room's messages go into no history here, unlike NIM, whose chat rooms keep a
        // history that clients can pull.
        if (msg.sessionType == SessionTypeEnum.ChatRoom) {
            return sendToRoom(msg, false);
        }
        List<Link> targets = new ArrayList<>();
        synchronized (ImServer.class) {
            Set<String> sides;
            if (msg.sessionType == SessionTypeEnum.Team) {
                Team team = teams.get(msg.to);
                if (team == null) {
                    return ResponseCode.RES_ENONEXIST;
                }
                if (!team.members.contains(msg.from)) {
                    return ResponseCode.RES_FORBIDDEN;
                }
                sides = team.members;
            } else {
                if (!tokens.containsKey(msg.to)) {
                    return ResponseCode.RES_ENONEXIST;
                }
                sides = new LinkedHashSet<>(Arrays.asList(msg.from, msg.to));
            }
            sessionHistory(msg.from, msg.to, msg.sessionType).add(msg);
            for (String side : sides) {
                String contactId = msg.sessionType == SessionTypeEnum.Team || !side.equals(msg.to) ? msg.to : msg.from;
                Recent recent = recent(side, contactId, msg.sessionType);
                recent.last = msg;
                if (!side.equals(msg.from)) {
                    if (!key(contactId, msg.sessionType).equals(chatting.get(side))) {
                        recent.unread++;
                    }
                    Link link = online.get(side);
                    if (link != null) {
                        targets.add(link);
                    }
                }
            }
        }
        for (Link link : targets) {
            link.onMessage(msg);
        }
        return ResponseCode.RES_SUCCESS;
    }

    /** The session the account has open (null for none); its unread count is cleared. */
    public static synchronized void setChatting(String accid, String contactId, SessionTypeEnum sessionType) {
        if (contactId == null) {
            chatting.remove(accid);
            return;
        }
        chatting.put(accid, key(contactId, sessionType));
        Recent recent = recentsOf(accid).get(key(contactId, sessionType));
        if (recent != null) {
            recent.unread = 0;
        }
    }

    /** The account's recent contacts, latest first. */
    public static synchronized List<Recent> recentContacts(String accid) {
        List<Recent> list = new ArrayList<>();
        for (Recent recent : recentsOf(accid).values()) {
            list.add(recent.copy());
        }
        Collections.sort(list, new Comparator<Recent>() {
            @Override
            public int compare(Recent a, Recent b) {
                return Long.compare(b.last.time, a.last.time);
            }
        });
        return list;
    }

    public static synchronized Recent recentContact(String accid, String contactId, SessionTypeEnum sessionType) {
        Recent recent = recentsOf(accid).get(key(contactId, sessionType));
        return recent == null ? null : recent.copy();
    }

    /** The last limit messages of the account's session with contactId, oldest first. */
    public static synchronized List<Msg> history(String accid, String contactId, SessionTypeEnum sessionType, int limit) {
        List<Msg> all = sessionHistory(accid, contactId, sessionType);
        return new ArrayList<>(all.subList(Math.max(0, all.size() - limit), all.size()));
    }

    public static synchronized Team team(String tid) {
        return teams.get(tid);
    }

    public static synchronized Room room(String roomId) {
        return rooms.get(roomId);
    }

    public static void exitChatRoom(String roomId, String accid) {
        synchronized (ImServer.class) {
            Room room = rooms.get(roomId);
            if (room == null || !room.members.remove(accid)) {
                return;
            }
        }
        notifyRoom(roomId, accid, NotificationType.ChatRoomMemberExit, Collections.singletonList(accid), null);
    }

    private static void notifyRoom(String roomId, String from, NotificationType type, List<String> targets,
                                   Map<String, Object> extension) {
        sendToRoom(new Msg(UUID.randomUUID().toString(), from, roomId, SessionTypeEnum.ChatRoom, null,
                new ChatRoomNotificationAttachment(type, targets, extension).toJson(true), null, null,
                System.currentTimeMillis()), true);
    }

    /** To the room's members online; the sender too for a notification. */
    private static int sendToRoom(Msg msg, boolean notification) {
        List<Link> targets = new ArrayList<>();
        synchronized (ImServer.class) {
            Room room = rooms.get(msg.to);
            if (room == null) {
                return ResponseCode.RES_ENONEXIST;
            }
            if (!notification && !room.members.contains(msg.from)) {
                return ResponseCode.RES_FORBIDDEN;
            }
            for (String member : room.members) {
                Link link = online.get(member);
                if (link != null && (notification || !member.equals(msg.from))) {
                    targets.add(link);
                }
            }
        }
        for (Link link : targets) {
            link.onMessage(msg);
        }
        return ResponseCode.RES_SUCCESS;
    }

    private static String key(String contactId, SessionTypeEnum sessionType) {
        return sessionType + "/" + contactId;
    }

    private static List<Msg> sessionHistory(String a, String b, SessionTypeEnum sessionType) {
        String key = sessionType == SessionTypeEnum.Team ? key(b, sessionType)
                : key(a.compareTo(b) < 0 ? a + "/" + b : b + "/" + a, sessionType);
        List<Msg> list = history.get(key);
        if (list == null) {
            list = new ArrayList<>();
            history.put(key, list);
        }
        return list;
    }

    private static Map<String, Recent> recentsOf(String accid) {
        Map<String, Recent> map = recents.get(accid);
        if (map == null) {
            map = new HashMap<>();
            recents.put(accid, map);
        }
        return map;
    }

    private static Recent recent(String accid, String contactId, SessionTypeEnum sessionType) {
        Map<String, Recent> map = recentsOf(accid);
        Recent recent = map.get(key(contactId, sessionType));
        if (recent == null) {
            recent = new Recent(contactId, sessionType);
            map.put(key(contactId, sessionType), recent);
        }
        return recent;
    }
}
