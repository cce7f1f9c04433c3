/*
 * Turns the attachment json of a received custom message back into a MsgAttachment.
 */
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * 自定义消息附件的解析器，见 {@link com.netease.nimlib.sdk.msg.MsgService#registerCustomAttachmentParser}
 */
public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
