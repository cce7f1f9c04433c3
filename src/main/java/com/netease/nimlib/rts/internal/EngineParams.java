package com.netease.nimlib.rts.internal;

/**
 * What the data engine signs in to a channel with.
 */
public final class EngineParams {
    /**
     * Must hold a decimal number, because RtsEngineImpl parses it into a long.
     */
    public String userId;
    public String proxy;
    public String appKey;
    public long channelId;
    public byte[] token;
    public int encryptType;
    public boolean recordData;
}
