package com.netease.nimlib.document.protocol.packet.response.doc;

import com.netease.nimlib.protocol.response.Response;

/**
 * The answer to deleting a document (command 11).
 */
public final class DeleteDocResponse extends Response {
    public DeleteDocResponse() {
        // This must stay the command id of the delete request in DMServiceImpl.
        super(11);
    }
}
