/*
 * Dispatches on the command id of each document response. Id 9 builds one DocData, id 10 builds a
 * list of them, id 11 carries no data, and other ids are dropped without notifying. Both query
 * cases read the same property keys into the same setters, so a change to the key layout must be
 * made in both places. A result is built only on success, otherwise null is passed to
 * notifyResponse.
 */
package com.netease.nimlib.document.protocol.handler.doc;

import com.netease.nimlib.protocol.handler.ResponseHandler;
import com.netease.nimlib.protocol.response.Response;
import com.netease.nimlib.document.DocData;
import com.netease.nimlib.document.protocol.packet.response.doc.DeleteDocResponse;
import com.netease.nimlib.document.protocol.packet.response.doc.QueryDocListResponse;
import com.netease.nimlib.document.protocol.packet.response.doc.QuerySingleDocResponse;
import com.netease.nimlib.packet.marshal.model.PropertyMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns document command responses into DocData results and completes the waiting request with
 * notifyResponse.
 */
public final class DocResponseHandler extends ResponseHandler {

    @Override
    public final void handleResponse(Response response) {
        // Stays null for failed queries and for deletion, so the waiting request receives no
        // payload in those cases.
        Serializable result = null;
        switch (response.getCommandId()) {
            case 9: {
                // single document query
                QuerySingleDocResponse singleResponse = (QuerySingleDocResponse) response;
                // A successful response without document info also completes with a null result.
                if (singleResponse.isSuccess() && singleResponse.getDocInfo() != null) {
                    // Key layout: 1 id, 2 name, 3 URL prefix, 4 size, 5 type code, 6 transfer
                    // state, 7 image type code, 8 transfer size, 9 page count, 10 page-image JSON,
                    // 11 extra.
                    PropertyMap content = singleResponse.getDocInfo();
                    DocData singleData = new DocData();
                    result = singleData;
                    singleData.setDocId(content.getString(1));
                    singleData.setDocName(content.getString(2));
                    singleData.setUrlPrefix(content.getString(3));
                    singleData.setDocSize(content.getLong(4));
                    singleData.setDocTypeValue(content.getInteger(5));
                    singleData.setTransStatValue(content.getInteger(6));
                    singleData.setTransTypeValue(content.getInteger(7));
                    singleData.setTransSize(content.getLong(8));
                    singleData.setPageNum(content.getInteger(9));
                    // Runs for every record built here, so each DocData from this handler has a
                    // non-null picInfoList.
                    singleData.parsePicInfoJson(content.getString(10));
                    singleData.setExtra(content.getString(11));
                }
                notifyResponse(singleResponse, result);
                break;
            }
            case 10: {
                // document list query
                QueryDocListResponse listInfo = (QueryDocListResponse) response;
                // Read before the success check but iterated only on success.
                List<PropertyMap> list = listInfo.getDocInfoList();
                if (listInfo.isSuccess()) {
                    ArrayList<DocData> data = new ArrayList<>();
                    for (PropertyMap entity : list) {
                        DocData item = new DocData();
                        item.setDocId(entity.getString(1));
                        item.setDocName(entity.getString(2));
                        item.setUrlPrefix(entity.getString(3));
                        item.setDocSize(entity.getLong(4));
                        item.setDocTypeValue(entity.getInteger(5));
                        item.setTransStatValue(entity.getInteger(6));
                        item.setTransTypeValue(entity.getInteger(7));
                        item.setTransSize(entity.getLong(8));
                        item.setPageNum(entity.getInteger(9));
                        item.parsePicInfoJson(entity.getString(10));
                        item.setExtra(entity.getString(11));
                        data.add(item);
                    }
                    // An ArrayList is stored because result must be Serializable, and the List
                    // interface is not.
                    result = data;
                }
                notifyResponse(listInfo, result);
                break;
            }
            case 11:
                // document deletion
                notifyResponse((DeleteDocResponse) response, null);
                break;
            default:
                break;
        }
    }
}
