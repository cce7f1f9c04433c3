package com.netease.nimlib.rts.protocol.packet.response.impl;

/**
 * The server's answer to a callee's response to a call.
 */
public final class CallResponseMessage extends NegotiateResponse {
}
