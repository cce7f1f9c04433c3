package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * 自定义消息的配置，由 {@link com.netease.nimlib.sdk.msg.MessageBuilder#createCustomMessage} 带上
 */
public class CustomMessageConfig implements Serializable {
}
