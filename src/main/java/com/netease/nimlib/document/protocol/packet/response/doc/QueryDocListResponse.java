package com.netease.nimlib.document.protocol.packet.response.doc;

import com.netease.nimlib.packet.marshal.model.PropertyMap;
import com.netease.nimlib.protocol.response.Response;

import java.util.List;

/**
 * The answer to a document list query (command 10): one record for each document.
 */
public final class QueryDocListResponse extends Response {
    private final List<PropertyMap> docInfoList;

    public QueryDocListResponse(List<PropertyMap> docInfoList) {
        super(10);
        // The list is kept as given, not copied, so later changes by the caller show through
        // getDocInfoList.
        this.docInfoList = docInfoList;
    }

    public List<PropertyMap> getDocInfoList() {
        return docInfoList;
    }
}
