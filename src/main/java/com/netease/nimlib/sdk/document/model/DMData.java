/*
 * Read-only view of one uploaded document and its transcoding: name, size, file type, state, image
 * format, page count and URL prefix, plus page images and URLs looked up by DMDocTransQuality.
 */
package com.netease.nimlib.sdk.document.model;

import java.io.Serializable;
import java.util.List;

/**
 * 一个文档及其转码结果
 */
public interface DMData extends Serializable {
    String getDocId();

    String getDocName();

    long getDocSize();

    DocTransFileType getDocType();

    String getExtra();

    int getPageNum();

    List<DMPicInfo> getPicInfoList();

    DMPicInfo getTransCodedImageInfo(DMDocTransQuality type);

    /**
     * @param pageNumber 页码，从 1 开始
     */
    String getTransCodedUrl(int pageNumber, DMDocTransQuality type);

    long getTransSize();

    DocTransState getTransStat();

    DocTransImageType getTransType();

    String getUrlPrefix();
}
