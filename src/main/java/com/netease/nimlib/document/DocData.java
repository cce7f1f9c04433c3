/*
 * Holds one document record that the response handler fills in field by field, and answers the
 * DMData getters from those raw values. Codes for document type, transfer state and image type are
 * stored as plain ints and turned into enums only when read. parsePicInfoJson builds the
 * page-image list that getPicInfoList and getTransCodedImageInfo read, and until it runs that list
 * is null. getTransCodedUrl builds page URLs from the URL prefix, a quality value, the page number
 * and an extension picked by the image type code.
 */
package com.netease.nimlib.document;

import android.text.TextUtils;

import com.netease.nimlib.util.JSONHelper;
import com.netease.nimlib.sdk.document.model.DMData;
import com.netease.nimlib.sdk.document.model.DMDocTransQuality;
import com.netease.nimlib.sdk.document.model.DMPicInfo;
import com.netease.nimlib.sdk.document.model.DocTransFileType;
import com.netease.nimlib.sdk.document.model.DocTransImageType;
import com.netease.nimlib.sdk.document.model.DocTransState;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DocData implements DMData {

    private int transTypeValue;
    private int transStatValue;
    private int pageNum;
    private int docTypeValue;
    private long docSize;
    private long transSize;
    private String picInfoJson;
    private String docId;
    private String docName;
    private String extra;
    private String urlPrefix;

    /**
     * Null until parsePicInfoJson runs; after that it is a list, possibly empty, and never null.
     */
    private List<DMPicInfo> picInfoList;

    public final void setDocTypeValue(int docTypeValue) {
        this.docTypeValue = docTypeValue;
    }

    public final void setDocSize(long docSize) {
        this.docSize = docSize;
    }

    public final void setDocId(String docId) {
        this.docId = docId;
    }

    public final void setTransStatValue(int transStatValue) {
        this.transStatValue = transStatValue;
    }

    public final void setTransSize(long transSize) {
        this.transSize = transSize;
    }

    public final void setDocName(String docName) {
        this.docName = docName;
    }

    public final void setTransTypeValue(int transTypeValue) {
        this.transTypeValue = transTypeValue;
    }

    public final void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    public final void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Keeps the raw string and always starts a fresh list, so any earlier parse is discarded. Null
     * or empty input leaves the list empty. Each array element becomes a DocPicInfo read from the
     * duration, height, width, type and size keys.
     */
    public final void parsePicInfoJson(String picInfoJson) {
        this.picInfoJson = picInfoJson;
        this.picInfoList = new ArrayList<>();
        if (TextUtils.isEmpty(picInfoJson)) {
            return;
        }
        // Any exception while parsing or reading an element is swallowed. Elements added before it
        // stay, so a malformed array can leave a partial list.
        try {
            JSONArray jsonArray = JSONHelper.parseArray(picInfoJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                DocPicInfo docPicInfo = new DocPicInfo();
                docPicInfo.setDuration(JSONHelper.getLong(jsonObject, "duration"));
                docPicInfo.setHeight(JSONHelper.getLong(jsonObject, "height"));
                docPicInfo.setWidth(JSONHelper.getLong(jsonObject, "width"));
                docPicInfo.setTypeValue(JSONHelper.getLong(jsonObject, "type"));
                docPicInfo.setSize(JSONHelper.getLong(jsonObject, "size"));
                this.picInfoList.add(docPicInfo);
            }
        } catch (Exception e) {
            // ignore exception
        }
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public final String getDocId() {
        return this.docId;
    }

    @Override
    public final String getDocName() {
        return this.docName;
    }

    @Override
    public final long getDocSize() {
        return this.docSize;
    }

    @Override
    public final DocTransFileType getDocType() {
        return DocTransFileType.typeOfValue(this.docTypeValue);
    }

    @Override
    public final String getExtra() {
        return this.extra;
    }

    @Override
    public final int getPageNum() {
        return this.pageNum;
    }

    /**
     * Returns the internal list itself, not a copy, so callers share it. It is null if
     * parsePicInfoJson never ran.
     */
    @Override
    public final List<DMPicInfo> getPicInfoList() {
        return this.picInfoList;
    }

    /**
     * Searches in order and compares numeric quality values rather than enum identity. Returns the
     * first match, or null when the list is null, empty or has no entry of that quality. A null
     * type throws when getValue is called.
     */
    @Override
    public final DMPicInfo getTransCodedImageInfo(DMDocTransQuality type) {
        if (this.picInfoList == null || this.picInfoList.isEmpty()) {
            return null;
        }
        for (DMPicInfo item : this.picInfoList) {
            if (item.getType().getValue() == type.getValue()) {
                return item;
            }
        }
        return null;
    }

    /**
     * pageNumber is 1-based and may not exceed pageNum, so with pageNum 0 every call throws.
     * Example: prefix P, quality value 2, page 3 and transTypeValue 11 give P_2_3.png, and any
     * other transTypeValue gives the .jpg extension. A null prefix is appended as the text null.
     */
    @Override
    public final String getTransCodedUrl(int pageNumber, DMDocTransQuality type) {
        if (pageNumber <= 0 || pageNumber > this.pageNum) {
            throw new RuntimeException("pageNumber must between 1 and getPageNum()");
        }
        StringBuilder sb = new StringBuilder();
        sb.append(this.urlPrefix)
            .append("_")
            .append(type.getValue())
            .append("_").append(pageNumber)
            .append(".").append(this.transTypeValue == 11 ? "png" : "jpg");
        return sb.toString();
    }

    @Override
    public final long getTransSize() {
        return this.transSize;
    }

    @Override
    public final DocTransState getTransStat() {
        return DocTransState.typeOfValue(this.transStatValue);
    }

    @Override
    public final DocTransImageType getTransType() {
        return DocTransImageType.typeOfValue(this.transTypeValue);
    }

    @Override
    public final String getUrlPrefix() {
        return this.urlPrefix;
    }
}
