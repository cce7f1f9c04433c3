package com.netease.nimlib.rts.protocol.packet.response.impl;

/**
 * The answer to creating a multi-user session (4), a hang-up (8) or a control command (10).
 */
public final class CallControlMessage extends CommonResponse {
    /**
     * The command id tells which of the three requests this answers.
     */
    public CallControlMessage(int commandId) {
        super(commandId);
    }
}
