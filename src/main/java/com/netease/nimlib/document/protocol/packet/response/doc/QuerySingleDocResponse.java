package com.netease.nimlib.document.protocol.packet.response.doc;

import com.netease.nimlib.packet.marshal.model.PropertyMap;
import com.netease.nimlib.protocol.response.Response;

/**
 * The answer to a document query (command 9); no record when there is no such document.
 */
public final class QuerySingleDocResponse extends Response {
    private final PropertyMap docInfo;

    public QuerySingleDocResponse(PropertyMap docInfo) {
        super(9);
        this.docInfo = docInfo;
    }

    public PropertyMap getDocInfo() {
        // A null record means there is no such document, so check for it before reading any field.
        return docInfo;
    }
}
