package com.netease.nimlib.sdk.rts;

import com.netease.nimlib.rts.RTSManagerImpl;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

/**
 * 互动数据信令管理。<br>
 * <p/>
 * 关于信令传输的使用过程：<br>
 * 1. 调用{@link #createSession}创建会话。<br>
 * 2. 调用{@link #joinSession}可加入到这个会话中。<br>
 * 3. 调用{@link #leaveSession}退出这个会话。<br>
 * 4. 调用{@link #observeChannelState}来监听是否数据通道已经建立。<br>
 * 5. {@link #observeReceiveData}接收对方发送过来的信令数据。<br>
 * 6. 调用{@link #sendData}发送信令数据。<br>
 */

public abstract class RTSManager2 {
    /**
     * 获取{@link RTSManager2}单例对象句柄
     *
     * @return {@link RTSManager2}单例对象
     */
    public static RTSManager2 getInstance() {
        // Returns the instance held by RTSManagerImpl.RTSManagerHolder. It is separate from
        // RTSManager.getInstance(), so sessions created through one manager are not known to the
        // other. Keep each session on the manager that created or joined it, and register the
        // matching observers there as well.
        return RTSManagerImpl.RTSManagerHolder.INSTANCE;
    }

    /**
     * 创建会话。
     *
     * @param account  如果是群则群id
     * @param callback 回调。
     */
    public abstract void createSession(String account, String extra, RTSCallback<Void> callback);

    /**
     * 加入会话。
     *
     * @param sessionId 会话id
     * @param isCaller  标识是主动拨打的人。
     * @param callback  回调
     * @return 是否加入成功。
     */
    public abstract boolean joinSession(String sessionId, boolean isCaller, RTSCallback<RTSData> callback);

    /**
     * 离开会话
     *
     * @param sessionId 会话id
     * @param callback  回调
     * @return 是否离开成功。
     */
    public abstract boolean leaveSession(String sessionId, RTSCallback<Void> callback);

    /**
     * 传输控制，比如：开启数据通道、开启音频通道、断开数据通道、断开音频通道等等<br>
     *
     * @param sessionId 会话id
     * @param controls  传输控制指令
     * @param callback  回调
     * @return 发送控制是否成功
     */
    public abstract boolean sendControlCommand(String sessionId, String controls, RTSCallback<Void> callback);

    /**
     * 消息数据发送。
     *
     * @param rtsData 被发送的数据结构
     * @return 是否发送成功
     */
    public abstract boolean sendData(RTSTunData rtsData);

    /**
     * 消息数据接收回调
     */
    public abstract void observeReceiveData(String sessionId, Observer<RTSTunData> observer, boolean register);

    /**
     * 用于接收对方发来的控制消息
     * 参见{@link RTSControlEvent}
     */
    public abstract void observeControlNotification(String sessionId, Observer<RTSControlEvent> observer, boolean register);

    /**
     * 通道状态的监听
     */
    public abstract void observeChannelState(String sessionId, RTSChannelStateObserver observer, boolean register);
}
