/*
 * Stand-in for the document service of the IM cloud (documents uploaded to a session and
 * transcoded to page pictures), which can't be had here. addDocument is the upload side: it keeps
 * the record the transcoding left (property keys 1 id, 2 name, 3 url prefix, 4 size, 5 file type,
 * 6 state, 7 picture type, 8 transcoded size, 9 pages, 10 pictures json, 11 extra) with its session,
 * uploader and upload time. The requests of DMService look documents up by id, list a session's
 * documents uploaded since a time, and delete one of the requester's own.
 */
package stubs.im;

import com.netease.nimlib.packet.marshal.model.PropertyMap;
import com.netease.nimlib.protocol.request.Request;
import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.document.protocol.packet.response.doc.DeleteDocResponse;
import com.netease.nimlib.document.protocol.packet.response.doc.QueryDocListResponse;
import com.netease.nimlib.document.protocol.packet.response.doc.QuerySingleDocResponse;
import com.netease.nimlib.sdk.ResponseCode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DocServer {

    private static final class Doc {
        final String sessionId, owner;
        final long uploaded;
        final PropertyMap record;

        Doc(String sessionId, String owner, long uploaded, PropertyMap record) {
            this.sessionId = sessionId;
            this.owner = owner;
            this.uploaded = uploaded;
            this.record = record;
        }
    }

    private static final Map<String, Doc> docs = new LinkedHashMap<>();

    private DocServer() {
    }

    /** A document that owner uploaded to the session, now (seconds since 1970). */
    public static synchronized void addDocument(String sessionId, String owner, PropertyMap record) {
        docs.put(record.getString(1), new Doc(sessionId, owner, System.currentTimeMillis() / 1000, record));
    }

    static synchronized Response request(String accid, Request request) {
        PropertyMap body = request.getBody();
        Response answer;
        switch (request.getCommandId()) {
            case 9: {
                Doc doc = docs.get(body.getString(1));
                answer = doc == null ? new QuerySingleDocResponse(null).setCode(ResponseCode.RES_ENONEXIST)
                        : new QuerySingleDocResponse(doc.record);
                break;
            }
            case 10: {
                List<PropertyMap> list = new ArrayList<>();
                for (Doc doc : docs.values()) {
                    if (doc.sessionId.equals(body.getString(1)) && doc.uploaded >= body.getLong(2)) {
                        list.add(doc.record);
                    }
                }
                answer = new QueryDocListResponse(list);
                break;
            }
            case 11: {
                Doc doc = docs.get(body.getString(1));
                int code = doc == null ? ResponseCode.RES_ENONEXIST
                        : doc.owner.equals(accid) ? ResponseCode.RES_SUCCESS : ResponseCode.RES_FORBIDDEN;
                if (code == ResponseCode.RES_SUCCESS) {
                    docs.remove(body.getString(1));
                }
                answer = new DeleteDocResponse().setCode(code);
                break;
            }
            default:
                return null;
        }
        return answer.answer(request);
    }
}
