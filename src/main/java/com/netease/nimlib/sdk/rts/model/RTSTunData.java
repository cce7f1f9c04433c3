package com.netease.nimlib.sdk.rts.model;

import java.io.Serializable;

/**
 * 实时数据传输体。
 */
public class RTSTunData implements Serializable {
    private String sessionId;
    private byte[] data;
    private int length;
    private String toAccount;

    /**
     * @param sessionId 标识会话
     * @param data      传入被发送数据内容
     * @param length    被传入的data实际长度
     */
    public RTSTunData(String sessionId, byte[] data, int length) {
        // Delegates to the four-argument constructor with a null toAccount.
        this(sessionId, null, data, length);
    }

    /**
     * @param sessionId 标识会话
     * @param toAccount 账号，可以为null
     * @param data      传入被发送数据内容
     * @param length    被传入的data实际长度
     */
    public RTSTunData(String sessionId, String toAccount, byte[] data, int length) {
        this.sessionId = sessionId;
        this.toAccount = toAccount;
        // The array reference is stored as given, not copied. Changing the array after
        // construction changes what is held here, so the caller must not reuse the buffer until
        // the data has been sent.
        this.data = data;
        // The length may be smaller than data.length to send only a prefix; for example, a
        // 1024-byte buffer with length 200 means 200 bytes. The length is not checked against the
        // array here.
        this.length = length;
    }

    public String getAccount() {
        return toAccount;
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }

    public String getSessionId() {
        return sessionId;
    }
}
