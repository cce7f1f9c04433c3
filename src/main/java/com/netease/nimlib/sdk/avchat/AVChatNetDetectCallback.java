package com.netease.nimlib.sdk.avchat;

/**
 * 网络探测的结果
 */
public interface AVChatNetDetectCallback {
    /**
     * @param code 200 为探测成功
     */
    void onDetectResult(String id, int code, int loss, int rttMax, int rttMin, int rttAvg, int mdev, String info);
}
