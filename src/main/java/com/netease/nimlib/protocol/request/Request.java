package com.netease.nimlib.protocol.request;

import com.netease.nimlib.InvocationFutureImpl;
import com.netease.nimlib.packet.marshal.model.PropertyMap;

/**
 * A packet to the server: service and command ids and its fields. RequestSender numbers it and
 * keeps the future its answer completes.
 */
public class Request {
    private final byte serviceId;
    private final byte commandId;
    private final PropertyMap body = new PropertyMap();
    private int serial;
    /**
     * The unchecked cast lets any future be completed with an Object, so the result must match the
     * caller's type.
     */
    private InvocationFutureImpl<Object> future;

    public Request(int serviceId, int commandId) {
        // Ids are cast to byte, so values above 127 wrap: 200 becomes -56.
        this.serviceId = (byte) serviceId;
        this.commandId = (byte) commandId;
    }

    public Request put(int key, Object value) {
        body.put(key, value);
        return this;
    }

    /** Numbers the request and gives it the future that its answer completes. */
    @SuppressWarnings("unchecked")
    public void bind(int serial, InvocationFutureImpl<?> future) {
        this.serial = serial;
        this.future = (InvocationFutureImpl<Object>) future;
    }

    public void complete(int code, Object result) {
        // bind must come first; without it future is null and this throws NullPointerException.
        future.complete(code, result);
    }

    public PropertyMap getBody() {
        return body;
    }

    public byte getServiceId() {
        return serviceId;
    }

    public byte getCommandId() {
        return commandId;
    }

    public int getSerial() {
        return serial;
    }

    /** True once nobody waits for the answer any more: it was handed on, or the caller aborted. */
    public boolean isReceived() {
        // A request that was never bound also counts as received.
        return future == null || future.isSettled();
    }
}
