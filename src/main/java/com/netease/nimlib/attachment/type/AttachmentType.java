package com.netease.nimlib.attachment.type;

/**
 * An inbound packet type that a plugin registers an AttachmentParser for.
 */
public interface AttachmentType {
}
