/*
 * Image quality levels for transcoded pages, each tied to an int code that typeOfValue maps back
 * to a constant.
 */
package com.netease.nimlib.sdk.document.model;

/**
 * 转码图片的清晰度
 */
public enum DMDocTransQuality {
    HIGH(1),
    MEDIUM(2),
    LOW(3);

    private final int value;

    DMDocTransQuality(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** null for an unknown value */
    public static DMDocTransQuality typeOfValue(long value) {
        // The loop checks all three constants, comparing each int code widened to long, so 2L
        // gives MEDIUM and 7 gives null.
        for (DMDocTransQuality quality : values()) {
            if (quality.value == value) {
                return quality;
            }
        }
        return null;
    }
}
