/*
 * Groups SDK settings as public mutable fields with no methods or validation. Primitive fields
 * start from the defaults assigned here: for example, thumbnailSize is 350, and preloadAttach,
 * improveSDKProcessPriority, preLoadServers, enableBackOffReconnectStrategy and enableLBSOptimize
 * are true. Every object field, including appKey, serverConfig and databaseEncryptKey, stays null
 * until set.
 */
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/**
 * SDK 配置
 */
public class SDKOptions {

    /**
     * A single shared instance built with the field defaults; because its fields are public and
     * mutable, a change made through DEFAULT is seen by every other user of this reference.
     */
    public static final SDKOptions DEFAULT = new SDKOptions();

    /**
     * 是否预加载附件。默认开启。
     */
    public boolean preloadAttach = true;

    /**
     * 缩略图大小，默认350
     */
    public int thumbnailSize = 350;

    /**
     * 是否启用会话已读回执，默认为关闭。
     */
    public boolean sessionReadAck = false;

    /**
     * 状态栏通知配置
     */
    public StatusBarNotificationConfig statusBarNotificationConfig;

    /**
     * 第三方推送配置
     */
    public MixPushConfig mixPushConfig;

    /**
     * 是否提高SDK进程优先级，默认开启。
     */
    public boolean improveSDKProcessPriority = true;

    /**
     * 是否提前加载服务器地址。默认开启。
     */
    public boolean preLoadServers = true;

    /**
     * 自定义的服务器地址配置
     */
    public ServerAddresses serverConfig;

    /**
     * 是否将群通知消息标为未读
     */
    public boolean teamNotificationMessageMarkUnread = false;

    /**
     * SDK本地存储根目录
     */
    public String sdkStorageRootPath;

    /**
     * 消息通知配置的定制类
     */
    public MessageNotifierCustomization messageNotifierCustomization;

    /**
     * 是否使用XLog记录日志
     */
    public boolean useXLog = false;

    /**
     * 数据库加密密钥
     */
    public String databaseEncryptKey;

    /**
     * Application Key
     */
    public String appKey;

    /**
     * 用户信息提供者
     */
    public UserInfoProvider userInfoProvider;

    /**
     * 是否启用动图缩略图
     */
    public boolean animatedImageThumbnailEnabled = false;

    /**
     * 是否异步初始化SDK，默认false
     */
    public boolean asyncInitSDK = false;

    /**
     * 是否开启精简IM服务，默认不开启
     */
    public boolean reducedIM = false;

    /**
     * 是否检查清单文件配置，默认false
     */
    public boolean checkManifestConfig = false;

    // 是否启用退避重连策略
    public boolean enableBackOffReconnectStrategy = true;

    //启用lbs优化策略
    public boolean enableLBSOptimize = true;
}
