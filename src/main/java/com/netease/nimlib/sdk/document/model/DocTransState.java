/*
 * Transcoding progress states, coded 1 through 4 in order; typeOfValue scans them, so 2 gives
 * TRANSCODING and 0 or 5 gives null.
 */
package com.netease.nimlib.sdk.document.model;

/**
 * 转码状态
 */
public enum DocTransState {
    PREPARE(1),
    TRANSCODING(2),
    COMPLETED(3),
    FAILED(4);

    private final int value;

    DocTransState(int value) {
        this.value = value;
    }

    /** null for an unknown value */
    public static DocTransState typeOfValue(int value) {
        for (DocTransState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return null;
    }
}
