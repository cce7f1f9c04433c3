package com.netease.nimlib.rts.protocol.packet.response.impl;

import com.netease.nimlib.protocol.response.Response;

/**
 * An answer that carries only its result code (commands 4, 8 and 10).
 */
public class CommonResponse extends Response {
    /**
     * Not final, because CallControlMessage extends it for commands 4, 8 and 10.
     */
    public CommonResponse(int commandId) {
        super(commandId);
    }
}
