package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * 消息附件，按 json 发送，收到后由 {@link MsgAttachmentParser} 解析
 */
public interface MsgAttachment extends Serializable {
    /**
     * @param send 是否为发送而打包
     */
    String toJson(boolean send);
}
