/*
 * Builds a chat message that carries a course card. createCourseMessage fills a CourseAttachment
 * with the schedule hash id, title, parsed price, image URL and card type. It then passes the
 * attachment to the SDK's MessageBuilder with the given uuid and session type, a fixed text body
 * and a default CustomMessageConfig.
 */
package com.netease.nim.uikit.business.session.util;

import com.netease.nim.uikit.business.session.viewholder.attachment.CourseAttachment;
import com.netease.nim.uikit.business.session.viewholder.attachment.CustomMessageType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class HlhkMessageBuilder {

    public static IMMessage createCourseMessage(String uuid, SessionTypeEnum sessionTypeEnum,
                                                String id, String title, String price, String url, CustomMessageType messageType) {
        CourseAttachment attachment = new CourseAttachment();
        attachment.setScheduleHashId(id);
        attachment.setTitle(title);
        // Double.valueOf parses "19.9" to 19.9. It throws NumberFormatException for non-numeric
        // text and NullPointerException for null.
        attachment.setPrice(Double.valueOf(price));
        attachment.setImageUrl(url);
        attachment.setMessageType(messageType);
        // The fixed string is the message's plain text, while the card data travels in the
        // attachment.
        return MessageBuilder.createCustomMessage(uuid, sessionTypeEnum, "[课程卡片消息]", attachment, new CustomMessageConfig());
    }

}
