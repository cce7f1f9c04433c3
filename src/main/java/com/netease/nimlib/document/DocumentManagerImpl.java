/*
 * Implements the public DocumentManager by forwarding each request to the DMService from NIMClient
 * and passing the outcome to the caller's RequestCallback. The two query methods wrap the callback
 * so the raw result object is cast back to DocData and handed over as DMData. Failures and
 * exceptions pass through unchanged. delete attaches the caller's callback directly, and the
 * nested holder offers one shared instance.
 */
package com.netease.nimlib.document;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.document.DocumentManager;
import com.netease.nimlib.sdk.document.model.DMData;

import java.util.ArrayList;
import java.util.List;

public final class DocumentManagerImpl extends DocumentManager {

    @Override
    public final void queryDocumentDataList(String sessionId, int start, final RequestCallback<List<DMData>> callback) {
        NIMClient.getService(DMService.class).queryDocDataList(sessionId, start).setCallback(new RequestCallback() {
            @Override
            public final void onException(Throwable throwable) {
                callback.onException(throwable);
            }

            @Override
            public final void onFailed(int i) {
                callback.onFailed(i);
            }

            @Override
            public final void onSuccess(Object data) {
                // The copy into a new list is needed because a List<DocData> is not a List<DMData>
                // under Java generics, even though each element is one.
                List<DocData> p = (List<DocData>) data;
                List<DMData> result = new ArrayList<>();
                for (DocData item : p) {
                    result.add(item);
                }
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public final void querySingleDocumentData(String docId, final RequestCallback<DMData> callback) {
        NIMClient.getService(DMService.class).querySingleDocData(docId).setCallback(new RequestCallback() {
            @Override
            public final void onException(Throwable throwable) {
                callback.onException(throwable);
            }

            @Override
            public final void onFailed(int i) {
                callback.onFailed(i);
            }

            @Override
            public final void onSuccess(Object data) {
                DocData result = (DocData) data;
                callback.onSuccess(result);
            }
        });
    }

    @Override
    public final void delete(String docId, RequestCallback<Void> callback) {
        NIMClient.getService(DMService.class).delete(docId).setCallback(callback);
    }

    /**
     * Holder idiom: INSTANCE is created during class initialization when it is first accessed.
     */
    public static final class SingletonHolder {
        public static final DocumentManagerImpl INSTANCE = new DocumentManagerImpl();
    }
}
