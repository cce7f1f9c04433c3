package com.netease.nimlib.protocol.handler;

import com.netease.nimlib.attachment.parser.AttachmentParser;
import com.netease.nimlib.protocol.RequestSender;
import com.netease.nimlib.protocol.response.Response;

/**
 * Turns the packets of one module into results for the requests waiting on them, or into events.
 */
public abstract class ResponseHandler implements AttachmentParser {

    @Override
    public abstract void handleResponse(Response response);

    /** The request this packet answers, or null for a push. */
    protected Object getRequest(Response response) {
        // This finds the request only while it is pending, which is during RequestSender.send.
        return RequestSender.getInstance().getRequest(response);
    }

    /** Completes the answered request with the packet's code and the result. */
    protected void notifyResponse(Response response, Object result) {
        // The request is completed at most once; later calls for the same serial do nothing.
        RequestSender.getInstance().reply(response, result);
    }
}
