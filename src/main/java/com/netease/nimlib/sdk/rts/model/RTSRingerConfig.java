package com.netease.nimlib.sdk.rts.model;

/**
 * 铃声相关配置
 */

public class RTSRingerConfig {
    /**
     * 连接中铃声
     */
    public int res_connecting;
    /**
     * 无人应答
     */
    public int res_no_response;
    /**
     * 对方忙
     */
    public int res_peer_busy;
    /**
     * 对方拒绝
     */
    public int res_peer_reject;
    /**
     * 来电铃声
     */
    public int res_ring;
}
