/*
 * Read-only contract for one session's data that extends Serializable; RTSCommonEvent implements
 * it by passing each getter through to its SessionInfo.
 */
package com.netease.nimlib.sdk.rts.model;

import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no setters; the session id is changed through RTSCommonEvent.setLocalSessionId.
 */
public interface RTSData extends Serializable {
    /**
     * 当前会话分配的sessionId
     */
    public String getLocalSessionId();

    /**
     * 获取此会话对方account
     */
    public String getAccount();

    /**
     * 获取类型。参见{@link RTSTunnelType}
     */
    public List<RTSTunnelType> getTunnelTypes();

    /**
     * 获取channelId。不同的channelId代表不同的会话。
     */
    public long getChannelId();

    /**
     * 获取时间戳
     */
    public long getTimeTag();

    /**
     * 获取调用方自定义扩展字段
     */
    public String getExtra();
}
