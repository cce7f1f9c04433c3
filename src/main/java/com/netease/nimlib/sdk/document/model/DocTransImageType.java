/*
 * Transcoded image formats with int codes starting at 11; typeOfValue scans both constants, so 12
 * gives JPG and any code other than 11 or 12 gives null.
 */
package com.netease.nimlib.sdk.document.model;

/**
 * 转码图片的格式（见 DocData.getTransCodedUrl：11 为 png）
 */
public enum DocTransImageType {
    PNG(11),
    JPG(12);

    private final int value;

    DocTransImageType(int value) {
        this.value = value;
    }

    /** null for an unknown value */
    public static DocTransImageType typeOfValue(int value) {
        for (DocTransImageType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
