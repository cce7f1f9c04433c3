/*
 * Gets the message of a tapped row in MessageFragment's list.
 */
package com.netease.nim.uikit.api.model;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 会话界面里消息被点击
 */
public interface SessionEventListener {
    void onMessageClick(Context context, IMMessage message);
}
