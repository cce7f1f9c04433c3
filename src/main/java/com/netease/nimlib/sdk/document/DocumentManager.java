/*
 * Abstract entry point for querying and deleting uploaded, transcoded documents; getInstance
 * returns the instance held by DocumentManagerImpl's holder, and each operation reports its result
 * through the RequestCallback it is given instead of returning a value.
 */
package com.netease.nimlib.sdk.document;

import com.netease.nimlib.document.DocumentManagerImpl;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.document.model.DMData;

import java.util.List;

/**
 * 文档管理：查询、删除已上传并转码的文档
 */
public abstract class DocumentManager {

    /**
     * Every call returns the same holder field, so all callers share one manager.
     */
    public static DocumentManager getInstance() {
        return DocumentManagerImpl.SingletonHolder.INSTANCE;
    }

    /**
     * @param sessionId 文档所在的会话
     * @param start     起始时间（秒），只查询此后上传的文档
     */
    public abstract void queryDocumentDataList(String sessionId, int start, RequestCallback<List<DMData>> callback);

    public abstract void querySingleDocumentData(String docId, RequestCallback<DMData> callback);

    public abstract void delete(String docId, RequestCallback<Void> callback);
}
