/*
 * Converts chat room notification attachments to and from json. toJson writes the type tag and a
 * data object with the notification name, targets and extension. parse reads the same layout back
 * and returns null when the tag differs or the content cannot be read.
 */
package com.netease.nimlib.sdk.chatroom.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import java.util.List;
import java.util.Map;

/**
 * 聊天室通知消息的附件：通知类型、涉及的成员帐号，以及聊天室信息更新时带上的扩展字段。json 形如
 * {"type":"chatroom_notification","data":{"id":"ChatRoomMemberIn","targets":[..],"ext":{..}}}
 */
public class ChatRoomNotificationAttachment implements MsgAttachment {
    private static final String TYPE = "chatroom_notification";

    private final NotificationType type;
    private final List<String> targets;
    private final Map<String, Object> extension;

    public ChatRoomNotificationAttachment(NotificationType type, List<String> targets, Map<String, Object> extension) {
        this.type = type;
        this.targets = targets;
        this.extension = extension;
    }

    public NotificationType getType() {
        return type;
    }

    public List<String> getTargets() {
        return targets;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    @Override
    public String toJson(boolean send) {
        // Passing true makes fastjson keep insertion order, so keys come out as written: id,
        // targets, ext.
        JSONObject data = new JSONObject(true);
        // The enum constant name is written and parse turns it back with valueOf, so renaming a
        // NotificationType constant stops older json from being read.
        data.put("id", type.name());
        data.put("targets", targets);
        data.put("ext", extension);
        JSONObject root = new JSONObject(true);
        root.put("type", TYPE);
        root.put("data", data);
        return root.toJSONString();
    }

    /** The attachment of a chat room notification, or null when json is another attachment. */
    public static ChatRoomNotificationAttachment parse(String json) {
        try {
            JSONObject root = JSON.parseObject(json);
            // A root that does not parse to an object, or whose type tag is missing or different,
            // yields null instead of an attachment.
            if (root == null || !TYPE.equals(root.getString("type"))) {
                return null;
            }
            JSONObject data = root.getJSONObject("data");
            // An unknown id makes valueOf throw IllegalArgumentException, which is caught below. A
            // missing targets array gives null targets. ext is kept as fastjson's JSONObject,
            // which is a Map.
            return new ChatRoomNotificationAttachment(NotificationType.valueOf(data.getString("id")),
                    data.getJSONArray("targets") == null ? null : data.getJSONArray("targets").toJavaList(String.class),
                    data.getJSONObject("ext"));
        } catch (JSONException | IllegalArgumentException e) {
            // Malformed json and unknown notification names both end here, so callers cannot tell
            // them apart from a non-notification attachment.
            return null;
        }
    }
}
