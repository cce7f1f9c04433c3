/*
 * Source document formats with int codes; typeOfValue scans the constants, so 3 gives PDF and 0
 * gives null.
 */
package com.netease.nimlib.sdk.document.model;

/**
 * 上传的文档类型
 */
public enum DocTransFileType {
    PPT(1),
    PPTX(2),
    PDF(3);

    private final int value;

    DocTransFileType(int value) {
        this.value = value;
    }

    /** null for an unknown value */
    public static DocTransFileType typeOfValue(int value) {
        for (DocTransFileType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
