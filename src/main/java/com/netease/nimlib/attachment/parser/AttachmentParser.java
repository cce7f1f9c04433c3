package com.netease.nimlib.attachment.parser;

import com.netease.nimlib.protocol.response.Response;

/**
 * Takes the inbound packets of the types a plugin registers it for.
 */
public interface AttachmentParser {
    void handleResponse(Response response);
}
