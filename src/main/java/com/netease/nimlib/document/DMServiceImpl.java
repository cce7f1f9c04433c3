/*
 * Sends the document requests of service 25 through RequestSender and returns its futures. Each
 * request names a command and tagged fields: command 11 deletes and command 9 fetches one document
 * by the id in field 1, and command 10 lists a session's documents, with the session id in field 1
 * and the start date in field 2.
 */
package com.netease.nimlib.document;

import com.netease.nimlib.protocol.RequestSender;
import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.sdk.InvocationFuture;

import java.util.List;

/**
 * The document requests; DocResponseHandler completes their futures.
 */
public final class DMServiceImpl implements DMService {
    public static final int SERVICE_ID = 25;

    @Override
    public InvocationFuture<Void> delete(String docId) {
        return RequestSender.getInstance().send(new Request(SERVICE_ID, 11).put(1, docId));
    }

    @Override
    public InvocationFuture<List<DocData>> queryDocDataList(String sessionId, int startDate) {
        return RequestSender.getInstance().send(new Request(SERVICE_ID, 10).put(1, sessionId).put(2, startDate));
    }

    @Override
    public InvocationFuture<DocData> querySingleDocData(String docId) {
        return RequestSender.getInstance().send(new Request(SERVICE_ID, 9).put(1, docId));
    }
}
