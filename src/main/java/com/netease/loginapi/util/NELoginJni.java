package com.netease.loginapi.util;

/**
 * The SDK's constants, kept in its native library. That library is not part of this build, so a
 * call ends in UnsatisfiedLinkError, which SdkManager reports as a failed init.
 */
public class NELoginJni {

    public static native String getConsts(int index);
}
