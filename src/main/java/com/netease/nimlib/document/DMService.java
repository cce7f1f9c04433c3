/*
 * Declares the asynchronous document calls: delete by id, list query by session and start value,
 * and single query by id. Each returns an InvocationFuture.
 */
package com.netease.nimlib.document;

import com.netease.nimlib.sdk.InvocationFuture;

import java.util.List;

public interface DMService {

    InvocationFuture<Void> delete(String docId);

    InvocationFuture<List<DocData>> queryDocDataList(String sessionId, int startDate);

    InvocationFuture<DocData> querySingleDocData(String docId);
}
