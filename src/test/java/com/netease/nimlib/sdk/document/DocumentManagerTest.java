package com.netease.nimlib.sdk.document;

import com.netease.nimlib.packet.marshal.model.PropertyMap;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.document.model.DMData;
import com.netease.nimlib.sdk.document.model.DMDocTransQuality;
import com.netease.nimlib.sdk.document.model.DocTransFileType;
import com.netease.nimlib.sdk.document.model.DocTransState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.im.DocServer;
import stubs.im.ImServer;

import static org.junit.Assert.assertEquals;
import static stubs.server.StandInHost.await;

@RunWith(RobolectricTestRunner.class)
public class DocumentManagerTest {

    @After
    public void logout() {
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * Builds one document's server record under numbered keys. The test reads back key 2 as the
     * name and key 9 as the page count. The JSON list at key 10 holds two image entries, and the
     * one with width 640 is what the LOW quality lookup returns.
     */
    private static PropertyMap record(String docId, String name, int pages) {
        return new PropertyMap().put(1, docId).put(2, name).put(3, "http://nos/doc/" + docId).put(4, 2048)
                .put(5, 3).put(6, 3).put(7, 11).put(8, 4096).put(9, pages)
                .put(10, "[{\"type\":1,\"width\":1280,\"height\":720,\"size\":900},{\"type\":3,\"width\":640}]")
                .put(11, "lesson");
    }

    /** The result ("null" for none), or the failure code. */
    @SuppressWarnings("unchecked")
    private static Object call(Query query) throws InterruptedException {
        final List<Object> out = new ArrayList<>();
        query.run(new RequestCallback<Object>() {
            public void onSuccess(Object result) {
                out.add(result == null ? "null" : result);
            }

            public void onFailed(int code) {
                out.add(code);
            }

            public void onException(Throwable exception) {
                out.add(exception);
            }
        });
        await(() -> !out.isEmpty());
        return out.get(0);
    }

    @SuppressWarnings("rawtypes")
    private interface Query {
        void run(RequestCallback callback);
    }

    @Test
    public void sessionDocumentsAreListedReadAndDeletedOnlyByTheirOwner() throws Exception {
        ImServer.registerAccount("doc_teacher", "t");
        ImServer.registerAccount("doc_student", "t");
        DocServer.addDocument("board-7", "doc_teacher", record("d1", "fractions.pdf", 3));
        DocServer.addDocument("board-7", "doc_teacher", record("d2", "angles.pdf", 2));
        DocServer.addDocument("board-8", "doc_teacher", record("d3", "other.pdf", 1));
        NIMClient.init(RuntimeEnvironment.getApplication(), null, null);
        AuthService auth = NIMClient.getService(AuthService.class);
        auth.login(new LoginInfo("doc_student", "t"));
        DocumentManager documents = DocumentManager.getInstance();

        @SuppressWarnings("unchecked")
        List<DMData> list = (List<DMData>) call(cb -> documents.queryDocumentDataList("board-7", 0, cb));
        assertEquals(2, list.size());
        DMData first = list.get(0);
        assertEquals("fractions.pdf", first.getDocName());
        assertEquals(DocTransFileType.PDF, first.getDocType());
        assertEquals(DocTransState.COMPLETED, first.getTransStat());
        assertEquals("http://nos/doc/d1_1_3.png", first.getTransCodedUrl(3, DMDocTransQuality.HIGH));
        assertEquals(640, first.getTransCodedImageInfo(DMDocTransQuality.LOW).getWidth());

        // The signed-in student did not upload d1, so the delete fails with RES_FORBIDDEN; after
        // switching to the owner, the same call succeeds with no result.
        assertEquals(ResponseCode.RES_FORBIDDEN, call(cb -> documents.delete("d1", cb)));
        auth.logout();
        auth.login(new LoginInfo("doc_teacher", "t"));
        assertEquals("null", call(cb -> documents.delete("d1", cb)));
        // After the delete d1 is gone from the server, while d2 is untouched and keeps the two
        // pages given to record().
        assertEquals(ResponseCode.RES_ENONEXIST, call(cb -> documents.querySingleDocumentData("d1", cb)));
        DMData left = (DMData) call(cb -> documents.querySingleDocumentData("d2", cb));
        assertEquals(2, left.getPageNum());
    }
}
