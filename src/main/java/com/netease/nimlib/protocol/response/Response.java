package com.netease.nimlib.protocol.response;

import com.netease.nimlib.attachment.type.AttachmentType;
import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.sdk.ResponseCode;

/**
 * A packet from the server: the answer to a request (same serial) or a push (serial 0).
 */
public abstract class Response implements AttachmentType {
    private final int commandId;
    /**
     * The serial stays 0 until answer is called, so a packet that is never answered is a push.
     */
    private int serial;
    /**
     * The code defaults to success; a failed answer must set its code with setCode.
     */
    private int code = ResponseCode.RES_SUCCESS;

    protected Response(int commandId) {
        this.commandId = commandId;
    }

    /** Makes this the answer to the request. */
    public Response answer(Request request) {
        this.serial = request.getSerial();
        return this;
    }

    public Response setCode(int code) {
        this.code = code;
        return this;
    }

    public int getCommandId() {
        return commandId;
    }

    public int getSerial() {
        return serial;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == ResponseCode.RES_SUCCESS;
    }
}
