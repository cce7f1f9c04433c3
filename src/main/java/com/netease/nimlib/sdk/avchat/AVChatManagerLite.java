package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.avchat.AVChatHolder;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturer;
import com.netease.nrtc.video.render.IVideoRender;

/**
 * 「音视频管理类」
 */
public abstract class AVChatManagerLite {

    /*****************************************************************************************
     *  设置与查询
     * ****************************************************************************************
     */

    /**
     * 建立音视频房间
     *
     * @param roomName  房间名称
     * @param extension 扩展信息描述
     * @param callback
     */
    public abstract void createRoom(String roomName, String extension, AVChatCallback<AVChatChannelInfo> callback);

    /**
     * 加入音视频房间
     *
     * @param channelName       channel name
     * @param type              通话类型
     * @param callback
     */
    public abstract void joinRoom2(String channelName, AVChatType type, AVChatCallback<AVChatData> callback);

    /**
     * 开启音视频功能。
     *
     * @return True if success, otherwise false.
     */
    public abstract boolean enableRtc();

    /**
     * 关闭音视频功能。
     *
     * @return True if success, otherwise false.
     */
    public abstract boolean disableRtc();

    /**
     * 开启视频功能。
     *
     * @return True if success, otherwise false.
     */
    public abstract boolean enableVideo();


    /**
     * 关闭视频功能。
     *
     * @return True if success, otherwise false.
     */
    public abstract boolean disableVideo();

    /**
     * 注册通话状态观察者。
     * @param register true:注册；false:注销
     */
    public abstract void observeAVChatState(AVChatStateObserverLite stateObserver, boolean register);

    /**
     * 开启视频本地预览。
     *
     * @return True if success, otherwise false.
     */
    public abstract boolean startVideoPreview();

    /**
     * Id of the current call; it is the chatId that accept2, hangUp2 and sendControlCommand take.
     */
    public abstract long getCurrentChatId();

    /**
     * 关闭视频本地预览。
     *
     * @return True if success, otherwise false.
     */
    public abstract boolean stopVideoPreview();

    /**
     * 设置是否启用扬声器。
     */
    public abstract void setSpeaker(boolean enabled);

    /**
     * 是否已经开启扬声器。
     *
     * @return True if current audio device is speaker, otherwise false
     */
    public abstract boolean speakerEnabled();

    /**
     * 设置是否禁用本地语音功能。
     *
     * @param mute
     */
    public abstract void setMicrophoneMute(boolean mute);

    /**
     * 是否已经禁用本地语音功能。
     *
     * @return True if mute microphone, otherwise false.
     */
    public abstract boolean isMicrophoneMute();

    /**
     * 设置是否禁止本地视频。
     *
     * @param mute
     */
    public abstract void muteLocalVideo(boolean mute);

    /**
     * 当前是否已经禁止本地视频。
     *
     * @return True if mute local video, otherwise false.
     */
    public abstract boolean isLocalVideoMuted();

    /**
     * 设置是否禁用本地语音。
     *
     * @param mute
     */
    public abstract void muteLocalAudio(boolean mute);

    /**
     * 当前是否已经禁用本地语音。
     *
     * @return True if mute local audio, otherwise false.
     */
    public abstract boolean isLocalAudioMuted();

    /**
     * 关闭（或者打开）对方的声音。
     *
     * @param account 指定账号
     * @param mute    是否屏蔽对方声音
     */
    public abstract void muteRemoteAudio(String account, boolean mute);

    /**
     * 当前是否已经屏蔽对方声音。
     *
     * @param account 指定账号
     * @return True if mute remote audio, otherwise false.
     */
    public abstract boolean isRemoteAudioMuted(String account);

    /**
     * 关闭（或者打开）对方的画面。
     *
     * @param account 指定账号
     * @param mute    是否屏蔽对方画面
     */
    public abstract void muteRemoteVideo(String account, boolean mute);

    /**
     * 当前是否已经屏蔽对方视频画面。
     *
     * @param account 指定账号
     * @return True if mute remote video, otherwise false.
     */
    public abstract boolean isRemoteVideoMuted(String account);

    /**
     * 呼叫其他用户。
     *
     * @param account    呼叫账户
     * @param callTypeEnum 呼叫类型，视频和音频
     * @param option     呼叫可选项
     * @param callback   请求回调
     */
    public abstract void call2(final String account, AVChatType callTypeEnum, final AVChatNotifyOption option, AVChatCallback<AVChatData> callback);

    /**
     * 观察通话请求。
     *
     * @param callObserver 观察者
     * @param register true:注册；false:注销
     */
    public abstract void observeIncomingCall(Observer<AVChatData> callObserver, boolean register);

    /**
     * 接听
     *
     * @param callback 接听回调
     */
    public abstract void accept2(long chatId, AVChatCallback<Void> callback);

    /**
     * 挂断。
     */
    public abstract void hangUp2(long chatId, AVChatCallback<Void> callback);


    /**
     * 发送控制命令。
     *
     * @param chatId       通道ID
     * @param controlType 命令类型
     * @param callback    请求回调
     */
    public abstract void sendControlCommand(long chatId, byte controlType, AVChatCallback<Void> callback);

    /**
     * 离开频道
     *
     * @param callback
     */
    public abstract void leaveRoom2(String roomId, AVChatCallback<Void> callback);

    /*****************************************************************************************
     *  回调观察者注册
     * ****************************************************************************************
     */

    /**
     * 接听者响应通知
     *
     * @param calleeAckObserver 观察者
     */
    public abstract void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> calleeAckObserver, boolean unregister);

    /**
     * 在线状态同步通知
     *
     * @param onlineAckObserver 观察者
     */
    public abstract void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> onlineAckObserver, boolean unregister);

    /**
     * 音视频挂断回掉消息通知
     *
     * @param hangUpObserver 观察者
     */
    public abstract void observeHangUpNotification(Observer<AVChatCommonEvent> hangUpObserver, boolean unregister);

    /**
     * 监听其他端对音视频的控制信息（比如切换音视频）
     *
     * @param callControlObserver 观察者
     */
    public abstract void observeControlNotification(Observer<AVChatControlEvent> callControlObserver, boolean unregister);

    /*****************************************************************************************
     * 音视频参数具体说明
     ******************************************************************************************/

    public static AVChatManagerLite getInstance() {
        // The declared type is the lite API, but the instance is the shared holder singleton.
        return AVChatHolder.InstanceHolder.INSTANCE;
    }

    /**
     * 设置参数
     */
    public abstract <T> void setParameter(AVChatParameters.Key<T> key, T value) throws IllegalArgumentException;

    /**
     * The typed key links each parameter to the value type it accepts and returns.
     */
    public abstract <T> T getParameter(AVChatParameters.Key<T> key);

    public abstract void setParameters(AVChatParameters parameters) throws IllegalArgumentException;

    /**
     * Takes an AVChatParameters argument, presumably naming which keys to read; the returned
     * object holds their values.
     */
    public abstract AVChatParameters getParameters(AVChatParameters parameters);

    /*****************************************************************************************
     *  视频、相机预览部分
     * ****************************************************************************************
     */

    /**
     * 设置频道模式
     *
     * @param profile 设置频道的模式
     */

    public abstract boolean setChannelProfile(int profile);

    //设置视频传输策略
    public abstract boolean setVideoQualityStrategy(int strategies);

    /**
     * The port argument is passed straight to the implementation, and its meaning is not defined
     * at this level.
     */
    public abstract boolean setupLocalVideoRender(IVideoRender video, boolean isEnhance, int port);

    /**
     * The remote render is bound per account, matching the account-keyed mute methods.
     */
    public abstract boolean setupRemoteVideoRender(String account, IVideoRender video, boolean isEnhance, int port);

    public abstract boolean setupVideoCapturer(AVChatVideoCapturer videoCapturer);
}
