package com.netease.nimlib.sdk.rts;

import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;

/**
 * 通道状态的监听，包含通道建立和断开的状态
 */

public interface RTSChannelStateObserver {

    /**
     * 建立链接结果的回调通知。
     *
     * @param sessionId  对应{@link RTSManager#start} 方法调用返回的会话id
     * @param tunnelType 对应发起链接的通道类型。
     * @param result     建立链接的结果
     * @param tunType    channel类型
     * @param desp       出错信息
     */
    public void onConnectResult(String sessionId, RTSTunnelType tunnelType, long result, int tunType, String desp);

    /**
     * 有人加入服务器
     *
     * @param sessionId  会话id
     * @param account    加入用户的account
     * @param tunnelType 当前在使用的通道类型。
     */
    public void onUserJoin(String sessionId, RTSTunnelType tunnelType, String account);

    /**
     * 有人离开服务器，参数同onUserJoin
     */
    public void onUserLeave(String sessionId, RTSTunnelType tunnelType, String account, int reason);

    /**
     * 通道建立成功。可以进行数据传输
     *
     * @param sessionId  会话id
     * @param tunnelType 通道类型
     */
    public void onChannelEstablished(String sessionId, RTSTunnelType tunnelType);

    /**
     * 期间出现的错误。
     * 错误码参考{@link com.netease.nimlib.sdk.rts.constant.RTSError}
     */
    public void onError(String sessionId, RTSTunnelType tunnelType, int err);

    /**
     * 网络状态变化。
     */
    public void onNetworkStatusChange(String sessionId, RTSTunnelType tunnelType, int networkValue);

    /**
     * 服务器断开连接。
     */
    public void onDisconnectServer(String sessionId, RTSTunnelType tunnelType);
}
