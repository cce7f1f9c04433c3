/*
 * Maps the two tunnel kinds to the byte codes 1 and 2 and back, and falls back to DATA for any
 * byte that matches neither.
 */
package com.netease.nimlib.sdk.rts.constant;

/**
 * 通道种类。
 */
public enum RTSTunnelType {
    /**
     * 音频流
     */
    AUDIO((byte) 1),

    /**
     * 实时数据流
     */
    DATA((byte) 2);

    private byte value;

    RTSTunnelType(byte value) {
        this.value = value;
    }

    public final byte getValue() {
        return value;
    }

    /**
     * 按取值查找通道种类，未匹配时返回DATA
     */
    public static RTSTunnelType typeOfValue(byte value) {
        for (RTSTunnelType type : RTSTunnelType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        // Example: typeOfValue((byte) 5) matches neither AUDIO (1) nor DATA (2), so it reaches
        // here and returns DATA, the same result as for 2.
        return DATA;
    }
}
