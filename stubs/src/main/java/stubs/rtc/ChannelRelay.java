/*
 * Stand-in for the relay servers that carry the real-time tunnels (RTS data, audio), which can't
 * be had here: channels of members by uid, in this process. A member that joins hears of those
 * already there and they of it; data goes to one member or to all the others, as a copy; a member
 * that leaves is reported to the rest.
 */
package stubs.rtc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ChannelRelay {

    public interface Member {
        void onJoin(long uid);

        void onLeave(long uid, int reason);

        void onData(byte[] data, int len, long fromUid);
    }

    private static final Map<String, Map<Long, Member>> channels = new HashMap<>();

    private ChannelRelay() {
    }

    /** Joins and returns the uids already there; each of them hears of the new one. */
    public static List<Long> join(String channel, long uid, Member member) {
        List<Long> present;
        List<Member> others;
        synchronized (ChannelRelay.class) {
            Map<Long, Member> members = channels.get(channel);
            if (members == null) {
                members = new LinkedHashMap<>();
                channels.put(channel, members);
            }
            members.remove(uid);
            present = new ArrayList<>(members.keySet());
            others = new ArrayList<>(members.values());
            members.put(uid, member);
        }
        for (Member other : others) {
            other.onJoin(uid);
        }
        return present;
    }

    public static void leave(String channel, long uid, int reason) {
        List<Member> others;
        synchronized (ChannelRelay.class) {
            Map<Long, Member> members = channels.get(channel);
            if (members == null || members.remove(uid) == null) {
                return;
            }
            others = new ArrayList<>(members.values());
            if (members.isEmpty()) {
                channels.remove(channel);
            }
        }
        for (Member other : others) {
            other.onLeave(uid, reason);
        }
    }

    /** toUid 0 sends to every other member. False when the sender or the receiver isn't in the channel. */
    public static boolean send(String channel, long fromUid, long toUid, byte[] data, int len) {
        List<Member> receivers = new ArrayList<>();
        synchronized (ChannelRelay.class) {
            Map<Long, Member> members = channels.get(channel);
            if (members == null || !members.containsKey(fromUid)) {
                return false;
            }
            for (Map.Entry<Long, Member> entry : members.entrySet()) {
                if (entry.getKey() != fromUid && (toUid == 0 || entry.getKey() == toUid)) {
                    receivers.add(entry.getValue());
                }
            }
        }
        if (toUid != 0 && receivers.isEmpty()) {
            return false;
        }
        for (Member receiver : receivers) {
            receiver.onData(Arrays.copyOf(data, len), len, fromUid);
        }
        return true;
    }
}
