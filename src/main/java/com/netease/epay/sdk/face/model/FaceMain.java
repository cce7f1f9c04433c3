/*
 * Account state read before face verification.
 */
package com.netease.epay.sdk.face.model;

/**
 * 人脸验证前的账户状态
 */
public class FaceMain {
    public boolean isNeedSetShortPwd;
}
