/*
 * Holds one process-wide instance, created on the first getInstance, which from then on hears
 * every received message and keeps only the chat-room ones. Each message is sorted by its
 * attachment: room notifications go to the room-info or member observers, teacher commands pass
 * through onCommand once per control observer, and homework commands update HomeWorkCache before
 * the observers hear them. Beside the events it keeps per-room sets of raised hands and speaking
 * permissions; screens write these, and onCommand reads them to decide whether an all-class
 * command applies to this user. clearRoomCache drops a room's sets together with the homework.
 */
package braralix.plugin.education.helper;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import braralix.plugin.education.model.QuestionInfo;
import braralix.plugin.education.module.MeetingOptCommand;
import braralix.plugin.education.module.custom.HomeWorkAttachment;
import braralix.plugin.education.module.custom.MasterLiteMsgAttachment;

import user.common.data.UserCache;

/**
 * The state of the live-class rooms (who raised a hand, who may speak, the microphone queue) and
 * their events: the room's notifications (members in and out, room information updated) and the
 * teacher's commands and homework, which come as custom attachments of the room's messages, reach
 * the registered observers. A command given for some accounts (uids) concerns only them.
 */
public class ChatRoomMemberCache {

    /**
     * Created lazily and never released, so its message observer stays registered for the life of
     * the process.
     */
    private static ChatRoomMemberCache instance;

    /** The teacher's commands; each does nothing unless a screen overrides it. */
    public static class MeetingControlObserver {
        public void onSpeakAccept(String roomID) {
        }

        public void onSpeakReject(String roomID) {
        }

        public void onInviteAsk(String roomID) {
        }

        public void onSendMyPermission(String roomID, String toAccount) {
        }

        public void onPermissionResponse(String roomID, List<String> accounts) {
        }

        public void onSaveMemberPermission(String roomID, List<String> accounts) {
        }

        public void onQuiteOpen(String roomID) {
        }

        public void onQuiteClose(String roomID) {
        }

        public void onHandsUp(String roomID, String account) {
        }

        public void onHandsDown(String roomID, String account) {
        }

        public void onStatusNotify(String roomID, List<String> accounts) {
        }

        public void onSwipeForce(String roomID) {
        }

        public void onHomeWorkArrival(String roomID, List<String> accounts, QuestionInfo questionInfo, int type) {
        }

        public void onClassStart(String roomID) {
        }

        public void onClassIng(String roomID) {
        }

        public void onClassEnd(String roomID) {
        }
    }

    public interface RoomMemberChangedObserver {
        void onRoomMemberIn(ChatRoomMember member);

        void onRoomMemberExit(ChatRoomMember member);
    }

    public interface RoomInfoChangedObserver {
        void onRoomInfoUpdate(IMMessage message);
    }

    /**
     * Copy-on-write lists: dispatch iterates a snapshot, so an observer may register or
     * unregister, even itself, from inside a callback without a ConcurrentModificationException.
     */
    private final List<MeetingControlObserver> meetingControlObservers = new CopyOnWriteArrayList<>();
    private final List<RoomMemberChangedObserver> memberObservers = new CopyOnWriteArrayList<>();
    private final List<RoomInfoChangedObserver> roomInfoObservers = new CopyOnWriteArrayList<>();
    /**
     * Room ids where this user's own hand is up; the agree-all and reject-all commands reach the
     * observers only for these rooms.
     */
    private final Set<String> myHandsUp = new HashSet<>();
    /**
     * Maps a room id to the accounts whose hand is up, written by saveMemberHandsUpDown.
     */
    private final Map<String, Set<String>> handsUp = new HashMap<>();
    /**
     * Maps a room id to the accounts allowed to speak; hasPermission reads it, and swipe-all
     * applies to this user only if the user is listed here.
     */
    private final Map<String, Set<String>> permissions = new HashMap<>();

    private final Observer<List<IMMessage>> incoming = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                if (message.getSessionType() == SessionTypeEnum.ChatRoom) {
                    onRoomMessage(message);
                }
            }
        }
    };

    /**
     * Synchronized so that two threads can't create two instances and register the message
     * observer twice.
     */
    public static synchronized ChatRoomMemberCache getInstance() {
        if (instance == null) {
            instance = new ChatRoomMemberCache();
        }
        return instance;
    }

    private ChatRoomMemberCache() {
        // The only place the message observer is registered, so messages received before the first
        // getInstance are not seen.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incoming, true);
    }

    public void registerMeetingControlObserver(MeetingControlObserver observer, boolean register) {
        register(meetingControlObservers, observer, register);
    }

    public void registerRoomMemberChangedObserver(RoomMemberChangedObserver observer, boolean register) {
        register(memberObservers, observer, register);
    }

    public void registerRoomInfoChangedObserver(RoomInfoChangedObserver observer, boolean register) {
        register(roomInfoObservers, observer, register);
    }

    /**
     * There is no duplicate check: registering the same observer twice makes it hear each event
     * twice, and one removal takes out one occurrence.
     */
    private static <T> void register(List<T> observers, T observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    // ---- hands and permissions

    public void saveMyHandsUpDown(String roomId, boolean up) {
        if (up) {
            myHandsUp.add(roomId);
        } else {
            myHandsUp.remove(roomId);
        }
    }

    public boolean isMyHandsUp(String roomId) {
        return myHandsUp.contains(roomId);
    }

    public void saveMemberHandsUpDown(String roomId, String account, boolean up) {
        update(handsUp, roomId, account, up);
    }

    public void savePermissionMemberbyId(String roomId, String account) {
        update(permissions, roomId, account, true);
    }

    public void removePermissionMem(String roomId, String account) {
        update(permissions, roomId, account, false);
    }

    public boolean hasPermission(String roomId, String account) {
        Set<String> accounts = permissions.get(roomId);
        return accounts != null && accounts.contains(account);
    }

    /**
     * The set is made on first use even when removing, so a removal for an unknown room leaves an
     * empty set; hasPermission then answers false, just as with no set.
     */
    private static void update(Map<String, Set<String>> map, String roomId, String account, boolean add) {
        Set<String> accounts = map.get(roomId);
        if (accounts == null) {
            accounts = new HashSet<>();
            map.put(roomId, accounts);
        }
        if (add) {
            accounts.add(account);
        } else {
            accounts.remove(account);
        }
    }

    public void clearRoomCache(String roomId) {
        // Resets all three per-room records; the homework is held once, not per room, so it is
        // cleared whichever room is named.
        myHandsUp.remove(roomId);
        handsUp.remove(roomId);
        permissions.remove(roomId);
        HomeWorkCache.getInstance().clearWork();
    }

    // ---- the microphone queue of the room

    public void updateChatRoomQueue(String roomId, String account, String value, RequestCallback<Void> callback) {
        whenDone(NIMClient.getService(ChatRoomService.class).updateQueue(roomId, account, value), callback);
    }

    public void pollChatRoomQueue(String roomId, String account, RequestCallback<Void> callback) {
        whenDone(NIMClient.getService(ChatRoomService.class).pollQueue(roomId, account), callback);
    }

    /**
     * With a null callback the future gets none, and the result goes unheard.
     */
    private static void whenDone(InvocationFuture<Void> future, RequestCallback<Void> callback) {
        if (callback != null) {
            future.setCallback(callback);
        }
    }

    // ---- the room's messages

    private void onRoomMessage(IMMessage message) {
        String roomId = message.getSessionId();
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof ChatRoomNotificationAttachment) {
            ChatRoomNotificationAttachment notification = (ChatRoomNotificationAttachment) attachment;
            // A room-information update goes to the info observers with the whole message and
            // stops there; member observers don't hear it.
            if (notification.getType() == NotificationType.ChatRoomInfoUpdated) {
                for (RoomInfoChangedObserver observer : roomInfoObservers) {
                    observer.onRoomInfoUpdate(message);
                }
                return;
            }
            // Other notifications matter only through their target accounts; without targets
            // nothing is passed on.
            if (notification.getTargets() == null) {
                return;
            }
            for (String account : notification.getTargets()) {
                ChatRoomMember member = new ChatRoomMember(roomId, account);
                for (RoomMemberChangedObserver observer : memberObservers) {
                    // Only ChatRoomMemberIn counts as an arrival; any other notification type with
                    // targets is passed on as an exit. For example, a MemberIn with targets a and
                    // b and two observers gives four calls: a to both observers first, then b.
                    if (notification.getType() == NotificationType.ChatRoomMemberIn) {
                        observer.onRoomMemberIn(member);
                    } else {
                        observer.onRoomMemberExit(member);
                    }
                }
            }
        } else if (attachment instanceof MasterLiteMsgAttachment) {
            MasterLiteMsgAttachment command = (MasterLiteMsgAttachment) attachment;
            MeetingOptCommand.printStateToString(command.getMeetingOptCommand().getValue());
            for (MeetingControlObserver observer : meetingControlObservers) {
                // Each control observer gets the command with the sender's account and the target
                // list, and onCommand decides per command whether it concerns this user.
                onCommand(observer, roomId, message.getFromAccount(), command.getMeetingOptCommand(), command.getAccounts());
            }
        } else if (attachment instanceof HomeWorkAttachment) {
            HomeWorkAttachment homeWork = (HomeWorkAttachment) attachment;
            int type = homeWork.getCommandId();
            if (type == MeetingOptCommand.HOMEWORK_RESPONSE_ARRIVAL.getValue()) {
                // The cache is updated before the observers run, so they can already read the
                // question from HomeWorkCache.
                HomeWorkCache.getInstance().saveWork(homeWork.getQuestion());
            } else if (type == MeetingOptCommand.HOMEWORK_RESPONSE_END.getValue()) {
                HomeWorkCache.getInstance().clearWork();
            } else {
                // Any other homework command id is dropped without reaching the observers.
                return;
            }
            for (MeetingControlObserver observer : meetingControlObservers) {
                // The type lets observers tell an arrival from an end; on an end they still get
                // the attachment's question, though the cache is already empty.
                observer.onHomeWorkArrival(roomId, homeWork.getAccounts(), homeWork.getQuestion(), type);
            }
        }
    }

    private void onCommand(MeetingControlObserver observer, String roomId, String from, MeetingOptCommand command,
                           List<String> accounts) {
        String me = UserCache.getAccount();
        // An empty list means the whole class. For example, with accounts [] every student's forMe
        // is true; with [s1] only s1's is.
        boolean forMe = accounts.isEmpty() || accounts.contains(me);
        switch (command) {
            case SPEAK_RESPONSE_ACCEPT:
                if (forMe) {
                    observer.onSpeakAccept(roomId);
                }
                break;
            // The agree-all and reject-all commands ignore the list and go by whether this user's
            // own hand is up in the room.
            case AGREEALL_RESPONSE_FORCE:
                if (isMyHandsUp(roomId)) {
                    observer.onSpeakAccept(roomId);
                }
                break;
            case SPEAK_RESPONSE_REJECT:
                if (forMe) {
                    observer.onSpeakReject(roomId);
                }
                break;
            case REJECTALL_RESPONSE_FORCE:
                if (isMyHandsUp(roomId)) {
                    observer.onSpeakReject(roomId);
                }
                break;
            case INVITE_RESPONSE_ASK:
            case INVITEALL_RESPONSE_FORCE:
                if (forMe) {
                    observer.onInviteAsk(roomId);
                }
                break;
            case SWIPE_RESPONSE_FORCE:
                if (forMe) {
                    observer.onSwipeForce(roomId);
                }
                break;
            // Swipe-all applies only to a user kept as having permission in this room.
            case SWIPEALL_RESPONSE_FORCE:
                if (hasPermission(roomId, me)) {
                    observer.onSwipeForce(roomId);
                }
                break;
            // The single and all-class forms share one handler each, as the two invite commands
            // above do.
            case QUIET_RESPONSE_OPEN:
            case MUTEALL_RESPONSE_OPEN:
                if (forMe) {
                    observer.onQuiteOpen(roomId);
                }
                break;
            case QUIET_RESPONSE_CLOSE:
            case MUTEALL_RESPONSE_CLOSE:
                if (forMe) {
                    observer.onQuiteClose(roomId);
                }
                break;
            case SPEAK_REQUEST_NEED:
            case SPEAK_REQUEST_CANCEL:
                // another student's hand, as the teacher passes it on (or as it was sent)
                for (String account : accounts.isEmpty() ? Collections.singletonList(from) : accounts) {
                    // The user's own hand is never reported back. For example, when student s
                    // sends SPEAK_REQUEST_NEED with no list, the sender's account is used, and
                    // every other user's observers get onHandsUp(room, s).
                    if (TextUtils.equals(account, me)) {
                        continue;
                    }
                    if (command == MeetingOptCommand.SPEAK_REQUEST_NEED) {
                        observer.onHandsUp(roomId, account);
                    } else {
                        observer.onHandsDown(roomId, account);
                    }
                }
                break;
            // Class status commands reach every observer whatever the list holds.
            case CLASS_STATUS_START:
                observer.onClassStart(roomId);
                break;
            case CLASS_STATUS_ING:
                observer.onClassIng(roomId);
                break;
            case CLASS_STATUS_END:
                observer.onClassEnd(roomId);
                break;
            default:
                // Every command not named above reaches onStatusNotify with its account list,
                // whoever the list names.
                observer.onStatusNotify(roomId, accounts);
                break;
        }
    }
}
