package com.netease.nimlib.sdk;

/**
 * {@link RequestCallback#onFailed(int)} 收到的错误码
 */
public final class ResponseCode {
    public static final int RES_SUCCESS = 200;
    /** 帐号或 token 错误 */
    public static final int RES_EUIDPASS = 302;
    /** 没有权限，如不在群内 */
    public static final int RES_FORBIDDEN = 403;
    /** 对象不存在：帐号、群或聊天室 */
    public static final int RES_ENONEXIST = 404;
    /** 未登录时的操作 */
    public static final int RES_EXCEPTION = 1000;

    /**
     * Holds constants only and is never instantiated.
     */
    private ResponseCode() {
    }
}
