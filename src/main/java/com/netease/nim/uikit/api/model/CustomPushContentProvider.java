/*
 * Supplies the push text and payload that NimUIKitImpl.sendMessage sets on each outgoing message
 * before the SDK sends it.
 */
package com.netease.nim.uikit.api.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/**
 * 发出的消息在对方离线时的推送文案和数据
 */
public interface CustomPushContentProvider {
    String getPushContent(IMMessage message);

    Map<String, Object> getPushPayload(IMMessage message);
}
