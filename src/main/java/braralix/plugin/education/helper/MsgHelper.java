package braralix.plugin.education.helper;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.List;

/**
 * A student's commands to the class's teacher (raising a hand, an answer to homework) as custom
 * notifications: a JSON of the command, its category and the class id, with the accounts concerned
 * (uids) and the command's data.
 */
public class MsgHelper {

    /**
     * One shared sender. It keeps no state, so every call stands alone.
     */
    private static final MsgHelper instance = new MsgHelper();

    public static MsgHelper getInstance() {
        return instance;
    }

    public void sendP2PCustomNotification(String classId, int command, int category, String toAccount,
                                          List<String> uids, JSONObject data) {
        // Without a callback, the result of the send is never heard.
        sendP2PCustomNotification(classId, command, category, toAccount, uids, data, null);
    }

    public void sendP2PCustomNotification(String classId, int command, int category, String toAccount,
                                          List<String> uids, JSONObject data, RequestCallback<Void> callback) {
        // The caller's data object is filled in place, not copied, so it comes back holding these
        // keys. Keys of the same name already in it are overwritten.
        JSONObject content = data != null ? data : new JSONObject();
        content.put("command", command);
        content.put("category", category);
        content.put("classId", classId);
        // A null or empty uids list leaves the key out rather than sending an empty array.
        if (uids != null && !uids.isEmpty()) {
            content.put("uids", uids);
        }
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(toAccount);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(content.toJSONString());
        InvocationFuture<Void> future = NIMClient.getService(MsgService.class).sendCustomNotification(notification);
        if (callback != null) {
            future.setCallback(callback);
        }
    }
}
