package com.netease.nimlib.protocol;

import com.netease.nimlib.InvocationFutureImpl;
import com.netease.nimlib.NimCore;
import com.netease.nimlib.attachment.parser.AttachmentParser;
import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.sdk.ResponseCode;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.im.ImServer;

/**
 * The link's packet ends: sends requests of the logged-in account to the IM server (the
 * in-process stand-in) and hands every packet that comes back, answer or push, to the parser
 * registered for its type.
 */
public final class RequestSender {
    private static final RequestSender INSTANCE = new RequestSender();

    /**
     * Pending requests are keyed by serial. Serials start at 1, so a push's serial 0 never matches
     * a pending request.
     */
    private final Map<Integer, Request> pending = new ConcurrentHashMap<>();
    private final Map<Class<?>, AttachmentParser> parsers = new ConcurrentHashMap<>();
    private final AtomicInteger serials = new AtomicInteger();

    public static RequestSender getInstance() {
        return INSTANCE;
    }

    public void register(Class<?> packetType, AttachmentParser parser) {
        parsers.put(packetType, parser);
    }

    /** The future fails with RES_EXCEPTION when no account is logged in. */
    public <T> InvocationFutureImpl<T> send(Request request) {
        InvocationFutureImpl<T> future = new InvocationFutureImpl<>();
        String account = NimCore.getAccount();
        if (account == null) {
            future.complete(ResponseCode.RES_EXCEPTION, null);
            return future;
        }
        // The request is numbered and stored before the server call, so a handler meeting the
        // answer during that call finds it through getRequest.
        request.bind(serials.incrementAndGet(), future);
        pending.put(request.getSerial(), request);
        // The answer comes back on this call. The request is pending only while the call runs and
        // is removed afterwards, answered or not.
        Response answer = ImServer.request(account, request);
        if (answer != null) {
            receive(answer);
        }
        pending.remove(request.getSerial());
        return future;
    }

    /** A packet from the server. */
    public void receive(Response packet) {
        // The lookup is by exact class, so a subclass does not reach its parent's parser. A packet
        // with no parser is dropped.
        AttachmentParser parser = parsers.get(packet.getClass());
        if (parser != null) {
            parser.handleResponse(packet);
        }
    }

    public Request getRequest(Response response) {
        return pending.get(response.getSerial());
    }

    public void reply(Response response, Object result) {
        // Removing on reply means a second reply for the same serial does nothing.
        Request request = pending.remove(response.getSerial());
        if (request != null) {
            request.complete(response.getCode(), result);
        }
    }
}
