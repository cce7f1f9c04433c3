package com.netease.nimlib.sdk.rts;

import com.netease.nimlib.rts.RTSSessionManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.rts.constant.RTSTimeOutEvent;
import com.netease.nimlib.sdk.rts.constant.RTSTunnelType;
import com.netease.nimlib.sdk.rts.model.RTSCalleeAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSCommonEvent;
import com.netease.nimlib.sdk.rts.model.RTSControlEvent;
import com.netease.nimlib.sdk.rts.model.RTSData;
import com.netease.nimlib.sdk.rts.model.RTSNotifyOption;
import com.netease.nimlib.sdk.rts.model.RTSOnlineAckEvent;
import com.netease.nimlib.sdk.rts.model.RTSOptions;
import com.netease.nimlib.sdk.rts.model.RTSTunData;

import java.util.List;

/**
 * 互动数据信令管理。<br>
 * 可以只使用信令传输，也可以选用信令和{@link RTSTunnelType}中所包含的通道同时进行。<br>
 * <p/>
 * 关于信令传输的使用过程：<br>
 * 1. 使用{@link #start}进行会话的构建。<br>
 * 2. 接收端使用{@link #accept}加入会话。<br>
 * 3. {@link #observeIncomingSession}接收新的会话请求。<br>
 * 4. 调用{@link #observeChannelState}来监听是否数据通道已经建立。<br>
 * 5. {@link #observeReceiveData}接收对方发送过来的信令数据。<br>
 * 6. 调用{@link #sendData}发送信令数据。<br>
 * 7. {@link #close}关闭会话。<br>
 * 8. {@link #observeHangUpNotification}监听对方是否挂断。<br>
 * 9. {@link #observeTimeoutNotification}监听会话是否超时。<br>
 * 10. {@link #setMute}用于在通道中传输音频时，静默和取消静默功能。<br>
 * 11. {@link #setSpeaker}是切换麦克风和外放功能。<br>
 */

public abstract class RTSManager {
    /**
     * 获取{@link RTSManager}单例对象句柄
     *
     * @return {@link RTSManager}单例对象
     */
    public static RTSManager getInstance() {
        // Returns the instance held by RTSSessionManager.InstanceHolder, so every call yields the
        // same object and no instance is created here. Callers should not cache a different
        // manager per session. Session state lives behind this one handle, and observers
        // registered through it stay in effect until they are unregistered with register set to
        // false.
        return RTSSessionManager.InstanceHolder.INSTANCE;
    }

    /**
     * 用于发起互动数据或者实时语音会话的建立。
     *
     * @param account      如果是群则群id
     * @param sesTypes     会话中包含数据的传输通道种类
     * @param options      一些每个会话的可选配置项。包含：<br>
     *                     1. 是否需要录制数据通道<br>
     *                     2. 是否需要录制音频通道
     * @param notifyOption 通知相关配置
     * @param callback     回调
     * @return 会话id 利用此id可以调用{@link #close(String, RTSCallback)}等方法
     */
    public abstract String start(String account, final List<RTSTunnelType> sesTypes, RTSOptions options,
                                 RTSNotifyOption notifyOption, RTSCallback<RTSData> callback);

    /**
     * 作为参与方加入会话。一般是作为接收方接收到对方的会话通知后调用。
     *
     * @param rtsData  接收到的会话id
     * @param options  参见{@link #start}说明
     * @param callback 回调
     * @return 是否加入成功。
     */
    public abstract boolean accept(String rtsData, RTSOptions options, RTSCallback<Boolean> callback);

    /**
     * 关闭会话
     *
     * @param sessionId 会话id
     * @param callback  回调
     * @return 是否关闭成功。
     */
    public abstract boolean close(String sessionId, RTSCallback<Void> callback);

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
     * 启动采集设备静默和非静默功能。
     *
     * @param sessionId 会话id
     * @param mute      静默和取消静默
     */
    public abstract void setMute(String sessionId, boolean mute);

    /**
     * 获取当前是否静默状态。
     *
     * @return 是否是静默状态。
     */
    public abstract boolean isMuted(String sessionId);

    /**
     * 设置是外放还是麦克风的录制播放方式。
     *
     * @param sessionId  会话id
     * @param useSpeaker 是否使用外放。
     */
    public abstract void setSpeaker(String sessionId, boolean useSpeaker);

    /**
     * 获取当前是否外放状态。
     *
     * @return 是否是外放状态。
     */
    public abstract boolean isSpeakerOn(String sessionId);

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
    public abstract boolean observeReceiveData(String sessionId, Observer<RTSTunData> observer, boolean register);

    /**
     * 用于接收对方发来的控制消息
     * 参见{@link RTSControlEvent}
     */
    public abstract boolean observeControlNotification(String sessionId, Observer<RTSControlEvent> observer, boolean register);

    /**
     * 是否要监听被叫建立连接的结果(可选设置)
     */
    public abstract boolean observeCalleeAckNotification(String sessionId, Observer<RTSCalleeAckEvent> observer, boolean register);

    /**
     * 是否要监听被叫多端在线同步情况(可选设置)
     */
    public abstract boolean observeOnlineAckNotification(String sessionId, Observer<RTSOnlineAckEvent> observer, boolean register);

    /**
     * 有会话对方发来挂断请求时的回调(可选设置)
     */
    public abstract boolean observeHangUpNotification(String sessionId, Observer<RTSCommonEvent> observer, boolean register);

    /**
     * 通道状态的监听
     */
    public abstract boolean observeChannelState(String sessionId, RTSChannelStateObserver observer, boolean register);

    /**
     * 接受新会话请求通知回调(可选设置)
     */
    public abstract void observeIncomingSession(Observer<RTSData> observer, boolean register);

    /**
     * 监听请求超时事件(可选设置)
     */
    public abstract boolean observeTimeoutNotification(String sessionId, Observer<RTSTimeOutEvent> observer, boolean register);
}
