package com.netease.nimlib.sdk.rts.model;

import java.io.Serializable;

/**
 * 会话通知相关配置
 */

public class RTSNotifyOption implements Serializable {
    /**
     * 是否启用推送
     */
    public boolean apnsInuse = true;
    /**
     * 接收方是否累加推送角标
     */
    public boolean apnsBadge = true;
    /**
     * 是否需要在推送消息文本前拼接昵称
     */
    public boolean apnsWithPrefix = true;
    /**
     * 消息推送文案
     */
    public String apnsContent = null;
    /**
     * 扩展消息
     */
    public String extendMessage = null;
    /**
     * 推送自定义payload
     */
    public String apnsPayload = null;
    /**
     * 自定义推送声音的名字文件
     */
    public String apnsSound = null;
    /**
     * 是否持续呼叫
     */
    public boolean forceKeepCalling = true;
}
