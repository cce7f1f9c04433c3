/*
 * Stored in card json by name; parse gives null for unknown names.
 */
package com.netease.nim.uikit.business.session.viewholder.attachment;

/**
 * 课程卡片分享自哪个页面：课程详情或公开评价
 */
public enum CustomMessageType {
    COURSE,
    COMMENT
}
