package com.netease.nimlib.rts.protocol.packet.response.impl;

import com.netease.nimlib.protocol.response.Response;

/**
 * The answer to the callee's accept or reject (command 13).
 */
public class NegotiateResponse extends Response {
    /**
     * Not final, because CallResponseMessage extends it with the same command 13, which accept and
     * reject both use.
     */
    public NegotiateResponse() {
        super(13);
    }
}
