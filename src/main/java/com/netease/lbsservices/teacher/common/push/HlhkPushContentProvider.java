package com.netease.lbsservices.teacher.common.push;

import com.netease.nim.uikit.api.model.CustomPushContentProvider;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 * The push text of the app's custom messages (course cards), which the SDK gives no text of its
 * own; other messages keep the SDK's text. No extra push data.
 */
public class HlhkPushContentProvider implements CustomPushContentProvider {

    @Override
    public String getPushContent(IMMessage message) {
        // Only messages with an attachment get their content as push text. Null keeps the SDK's
        // own text.
        return message.getAttachment() != null ? message.getContent() : null;
    }

    @Override
    public Map<String, Object> getPushPayload(IMMessage message) {
        // No extra push payload.
        return null;
    }
}
