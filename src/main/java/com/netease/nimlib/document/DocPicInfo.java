/*
 * Plain holder for one page-image entry. DocData.parsePicInfoJson fills it through the setters,
 * and callers read it through the DMPicInfo getters.
 */
package com.netease.nimlib.document;

import com.netease.nimlib.sdk.document.model.DMDocTransQuality;
import com.netease.nimlib.sdk.document.model.DMPicInfo;

public final class DocPicInfo implements DMPicInfo {

    private long duration;
    private long height;
    private long width;
    private long size;
    /**
     * Raw numeric quality code taken from the JSON type key.
     */
    private long typeValue;

    public final void setSize(long size) {
        this.size = size;
    }

    public final void setTypeValue(long typeValue) {
        this.typeValue = typeValue;
    }

    public final void setHeight(long height) {
        this.height = height;
    }

    public final void setWidth(long width) {
        this.width = width;
    }

    public final void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public final long getDuration() {
        return this.duration;
    }

    @Override
    public final long getHeight() {
        return this.height;
    }

    @Override
    public final long getSize() {
        return this.size;
    }

    /**
     * Maps the stored code to DMDocTransQuality on every call. DocData.getTransCodedImageInfo
     * matches entries through the value of this enum.
     */
    @Override
    public final DMDocTransQuality getType() {
        return DMDocTransQuality.typeOfValue(this.typeValue);
    }

    @Override
    public final long getWidth() {
        return this.width;
    }
}
